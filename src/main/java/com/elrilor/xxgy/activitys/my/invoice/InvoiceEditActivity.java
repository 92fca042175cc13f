/*
 * Edit variant of the invoice form: it loads the invoice passed by the caller under the "INVOICE"
 * extra, saves changes with EditTask and deletes with DelTask. Each task, on success, shows a
 * toast, sets its own result code (edit or delete) and closes the screen.
 */
package com.elrilor.xxgy.activitys.my.invoice;

import android.os.Bundle;
import android.view.View;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.invoice.DelTask;
import com.elrilor.xxgy.business.async.invoice.EditTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.entitys.Invoice;

public class InvoiceEditActivity extends AbstractInvoiceEditActivity {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		nav.setMiddleText(getResources().getString(R.string.invoice_edit_title));
		
		// The list screen passes the invoice under this same "INVOICE" key.
		invoice = (Invoice)getIntent().getSerializableExtra("INVOICE");
		
		showInvoice(invoice);
		
		btnDel.setVisibility(View.VISIBLE);
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes by the id of the invoice loaded at start; edits typed into the form are
				// not needed for this.
				new DelTask(invoice.getId(), InvoiceEditActivity.this, new AbstractAsyncCallBack<String>(InvoiceEditActivity.this) {

					@Override
					public void OperatedSuccess(String obj) {
						MyToast.show(InvoiceEditActivity.this, "删除成功");
						InvoiceEditActivity.this.setResult(InvoiceEditActivity.RESULT_CODE_FOR_DEL_INVOICE);
						InvoiceEditActivity.this.finish();
					}
				}).execute();
				
				
			}
		});
	}

	@Override
	protected void doSave(Invoice invoice) {
		new EditTask(invoice, this, new AbstractAsyncCallBack<String>(this) {
			
			@Override
			public void OperatedSuccess(String obj) {
				
				MyToast.show(InvoiceEditActivity.this, "保存成功");
				// The edit code differs from the delete code, so a caller can tell which action
				// finished.
				InvoiceEditActivity.this.setResult(InvoiceEditActivity.RESULT_CODE_FOR_EDIT_INVOICE);
				InvoiceEditActivity.this.finish();
			}
		}).execute();
		
	}
	
}
