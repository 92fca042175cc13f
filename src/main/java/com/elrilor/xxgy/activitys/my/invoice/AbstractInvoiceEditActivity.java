/*
 * Shared form for adding or editing one invoice: it inflates the edit layout, makes the left nav
 * button close the screen, and makes the right nav button copy the spinner choice and title into
 * the invoice field, validate them and pass the invoice to the subclass's doSave. Subclasses must
 * assign invoice and call showInvoice after super.onCreate, because the save handler writes into
 * invoice. showInvoice fills the type spinner from KVCache.InvoiceTypes, and onSizeChanged scrolls
 * the form to the bottom when it resizes while the title field has focus.
 */
package com.elrilor.xxgy.activitys.my.invoice;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.elrilor.xxgy.R;
import com.elrilor.xxgy.activitys.AbstractAsyncActivity;
import com.elrilor.xxgy.controls.MyScrollViewForzSizeChange;
import com.elrilor.xxgy.controls.MySpinner;
import com.elrilor.xxgy.controls.MyToast;
import com.elrilor.xxgy.controls.topnav.AbstractNavLMR;
import com.elrilor.xxgy.entitys.Invoice;
import com.elrilor.xxgy.entitys.KV;
import com.elrilor.xxgy.general.global.cache.KVCache;
import com.elrilor.xxgy.general.utils.StringUtils;

public abstract class AbstractInvoiceEditActivity extends AbstractAsyncActivity implements MyScrollViewForzSizeChange.MyScrollViewSizeChangedCallBack {
	
	protected AbstractNavLMR nav = null; //导航栏
	/**
	 * Assigned by each subclass in onCreate; the right nav handler writes the form values into it
	 * before validating.
	 */
	protected Invoice invoice = null;
	
	//添加发票，成功返回值
	public static final int RESULT_CODE_FOR_ADD_INVOICE = 100;
	//编辑发票-保存，成功返回值
	public static final int RESULT_CODE_FOR_EDIT_INVOICE = 200;
	//编辑发票-删除，成功返回值
	public static final int RESULT_CODE_FOR_DEL_INVOICE = 300;
	
	private MySpinner spinnerType = null;
	private EditText txtTitle = null;
	protected Button btnDel = null;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_invoice_edit);
		
		this.nav = (AbstractNavLMR) findViewById(R.id.top_nav);
		
		btnDel = (Button) findViewById(R.id.btn_del);
		
		MyScrollViewForzSizeChange sv = (MyScrollViewForzSizeChange)findViewById(R.id.sv);
		sv.setSizeChangedCallBack(this);
		
		spinnerType = (MySpinner)findViewById(R.id.sinnper_type);
		txtTitle = (EditText)findViewById(R.id.txt_title);
		
		nav.setOnLeftClickListener(new AbstractNavLMR.OnNavClickListener() {
			
			@Override
			public void onClick(android.view.View v) {
				finish();
			}
		});
		
		nav.setOnRightClickListener(new AbstractNavLMR.OnNavClickListener() {
			@Override
			public void onClick(View v) {
				// With no selection the type becomes -1, and VerifyInput then rejects the save
				// because it checks the same null selection; otherwise the selected KV's k is cast
				// to Integer.
				invoice.setType((Integer)(spinnerType.getSelectItem()==null?Integer.valueOf(-1):spinnerType.getSelectItem().k));
				invoice.setTitle(txtTitle.getText().toString());
				
				// The invoice is already overwritten before this check, so a failed validation
				// still leaves the form values in it.
				if(VerifyInput())
					doSave(invoice);
			}
		});
	}
	
	protected void showInvoice(Invoice invoice){

		// 发票类型
		KV[] sortTypes = KVCache.InvoiceTypes;
		ArrayAdapter<KV> sortAdapter = new ArrayAdapter<KV>(this, R.layout.layout_sinnper_list_item, sortTypes);
		
		if(invoice != null){
			// Preselects the spinner entry that matches the invoice's type; a null invoice gets
			// the list with no preselection.
			spinnerType.setAdapter(sortAdapter,Integer.valueOf(invoice.getType()));
			txtTitle.setText(invoice.getTitle());
		}
		else{
			spinnerType.setAdapter(sortAdapter);
		}
	}
	
	/**
	 * Checks type, then title, and stops at the first failure, focusing that field and showing a
	 * toast; a title of only spaces counts as empty after trimming.
	 */
	private boolean VerifyInput(){
		boolean result = false;
		if(spinnerType.getSelectItem() == null){
			spinnerType.requestFocus();
			MyToast.show(this, "请选择发票类型");
		}else if ("".equals(StringUtils.toTrim(txtTitle.getText().toString()))){
			txtTitle.requestFocus();
			MyToast.show(this, "请输入发票抬头");
		}else{
			result = true;
		}
	
		return result;
	}
	
	/**
	 * Called only after VerifyInput passes, with type and title already copied in; the subclass
	 * sends the invoice and closes the screen.
	 */
	protected abstract void  doSave(Invoice invoice);

	@Override
	public void onSizeChanged(ScrollView sender, int w, int h, int oldw, int oldh) {

		// Only the title field triggers the jump to the bottom; focus elsewhere leaves the scroll
		// position alone.
		if(txtTitle.isFocused())
			sender.fullScroll(View.FOCUS_DOWN);
	}
}
