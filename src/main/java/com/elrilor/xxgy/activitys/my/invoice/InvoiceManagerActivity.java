/*
 * Lists the user's invoices and lets them pick one, add one, edit one or make one the default.
 * GetAllTask fills invoiceList and a new adapter; tapping a row returns that invoice with
 * RESULT_CODE_FOR_SEL_INVOICE and closes. The add screen and each row's edit button are started
 * with REQUEST_CODE_FOR_AED, and onActivityResult reloads the list for that code whatever result
 * came back. The set-default button runs SetDefaultTask and also reloads.
 */
package com.elrilor.xxgy.activitys.my.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.business.async.AbstractAsyncCallBack;
import com.elrilor.xxgy.business.async.invoice.GetAllTask;
import com.elrilor.xxgy.business.async.invoice.SetDefaultTask;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Invoice;

import java.io.Serializable;
import java.util.List;

public class InvoiceManagerActivity extends AbstractAsyncActivity {

	//选择发票，返回值
	public static final int RESULT_CODE_FOR_SEL_INVOICE = 1000;

	/**
	 * One code for both the add and edit screens, so any return from either one, even a cancel,
	 * reloads the list.
	 */
	private static final int REQUEST_CODE_FOR_AED = 100;

	private AbstractNavLMR nav = null; //导航栏

	private MyListAdapter adapter = null;

	/**
	 * Used to defer the reload in onActivityResult to a later turn of the main thread.
	 */
	private final Handler handler = new Handler();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_invoice_manager);

		this.nav = (AbstractNavLMR) findViewById(R.id.top_nav);


		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});

		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(InvoiceManagerActivity.this, InvoiceAddActivity.class);
				InvoiceManagerActivity.this.startActivityForResult(intent, REQUEST_CODE_FOR_AED);
			} 
		});

		list = (ListView)findViewById(R.id.address_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {

				// The intent only carries the invoice back through setResult; position indexes
				// invoiceList, which lines up with the rows because the adapter was built from the
				// same list.
				Intent data = new Intent(InvoiceManagerActivity.this, Invoice.class);
				data.putExtra("INVOICE", (Serializable)invoiceList.get(position));
				InvoiceManagerActivity.this.setResult(InvoiceManagerActivity.RESULT_CODE_FOR_SEL_INVOICE, data);
				InvoiceManagerActivity.this.finish();
			}
		}); 

		loadList();
	}

	/**
	 * Reloads the list when the add or edit screen returns, so an added, edited or deleted
	 * invoice is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is read inside the Runnable, so the check happens when the posted task runs.
		handler.post(new Runnable() {

			@Override
			public void run() {

				// Fetch the list again so changes made on the add or edit screen appear
				if (requestCode == REQUEST_CODE_FOR_AED) {
					loadList();
				}
			}
		});
	}

	private List<Invoice> invoiceList = null;
	private ListView list = null;

	/**
	 * Each call fetches every invoice again and replaces both invoiceList and the adapter instead
	 * of updating the old adapter.
	 */
	private void loadList() {

		new GetAllTask(this, new AbstractAsyncCallBack<List<Invoice>>(this) {

			@Override
			public void OperatedSuccess(List<Invoice> obj) {

				invoiceList = obj;

				adapter = new MyListAdapter(InvoiceManagerActivity.this, invoiceList);
				list.setAdapter(adapter);
			}
		}).execute();
	}

	/**
	 * Cached on each row view with setTag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		private TextView tvType;

		private TextView tvTitle;

		private Button btnEdit;
		private Button btnSetDefault;
	}


	public class MyListAdapter extends ArrayAdapter<Invoice> {

		public MyListAdapter(Activity activity, List<Invoice> listItems) {
			// Resource id 0 is passed because getView inflates its own row layout and never calls
			// the superclass getView.
			super(activity, 0, listItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Activity activity = (Activity)getContext();
			Invoice invoice = getItem(position);

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_invoice_list_item, null);

				viewHolder = new ViewHolder();

				viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.btnSetDefault = (Button) convertView.findViewById(R.id.btn_set_default);
				viewHolder.btnEdit = (Button) convertView.findViewById(R.id.btn_edit);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The default invoice hides its set-default button and shows orange text; the others
			// show the button and black text.
			viewHolder.btnSetDefault.setVisibility(invoice.isDefault() ? View.GONE : View.VISIBLE);
			
			viewHolder.tvType.setTextAppearance(InvoiceManagerActivity.this,invoice.isDefault() ? R.style.style_text_large_orange : R.style.style_text_large_black);
			viewHolder.tvTitle.setTextAppearance(InvoiceManagerActivity.this, invoice.isDefault() ? R.style.style_text_large_orange : R.style.style_text_large_black);
			
			viewHolder.tvType.setText(invoice.getTypeStr());
			viewHolder.tvTitle.setText(invoice.getTitle());
			// The buttons carry the current row's invoice in their tag because a recycled row's
			// buttons are reused for another position; the listeners read the tag instead of
			// capturing the invoice.
			viewHolder.btnEdit.setTag(invoice);
			viewHolder.btnSetDefault.setTag(invoice);

			viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Invoice item = (Invoice)v.getTag();
					EditInvoice(item);
				}
			});

			viewHolder.btnSetDefault.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Invoice item = (Invoice)v.getTag();

					// On success the whole list is reloaded so the default marker and button
					// visibility move to the new default.
					new SetDefaultTask(item.getId(), InvoiceManagerActivity.this, new AbstractAsyncCallBack<String>(InvoiceManagerActivity.this) {

						@Override
						public void OperatedSuccess(String obj) {

							MyToast.show(InvoiceManagerActivity.this, "设置成功");
							loadList();
						}
					}).execute();
				}
			});
			return convertView;
		}
	}

	private void EditInvoice(Invoice invoice){

		// The Invoice.class target is replaced by setClass below; the invoice goes under
		// "INVOICE", which InvoiceEditActivity reads.
		Intent intent = new Intent(this, Invoice.class);
		intent.putExtra("INVOICE", invoice);
		intent.setClass(this, InvoiceEditActivity.class );

		startActivityForResult(intent, REQUEST_CODE_FOR_AED);
	}



}
