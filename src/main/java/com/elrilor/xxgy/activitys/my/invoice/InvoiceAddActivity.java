/*
 * Add variant of the invoice form: it starts from a new empty Invoice, hides the delete button and
 * saves through AddTask, and on success shows a toast, returns RESULT_CODE_FOR_ADD_INVOICE and
 * closes.
 */
package com.elrilor.xxgy.activitys.my.invoice;

import android.os.Bundle;
import android.view.View;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.invoice.AddTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.Invoice;

public class InvoiceAddActivity extends AbstractInvoiceEditActivity {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		nav.setMiddleText(getResources().getString(R.string.invoice_add_title));
		
		// Must be set before the user can tap save, since the base class's save handler writes
		// into this object.
		invoice = new Invoice();
		showInvoice(invoice);
		
		btnDel.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void doSave(Invoice invoice) {
		new AddTask(invoice, this, new AbstractAsyncCallBack<String>(this) {
			
			@Override
			public void OperatedSuccess(String obj) {
				
				MyToast.show(InvoiceAddActivity.this, "保存成功");
				// Tells the calling screen an invoice was added.
				InvoiceAddActivity.this.setResult(InvoiceAddActivity.RESULT_CODE_FOR_ADD_INVOICE);
				InvoiceAddActivity.this.finish();
			}
		}).execute();
	}
	
}
