/*
 * Turns a list of salary rows into list-view rows showing a component label, its amount and its
 * annual amount. The constructor keeps the list and a screen tag and fetches the layout inflater
 * once. The list view asks getCount how many rows exist and calls getView for each position.
 * getView reuses or inflates a row and fills its three text views only when the screen tag is
 * "SalaryStructureFragment".
 */
package com.ralvivan.hrms.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.model.SalaryStructureInfo;
import com.ralvivan.hrms.util.Util;

import java.util.ArrayList;

public class SalaryStructureAdapter extends BaseAdapter{
	private Context mContext=null;
	/**
	 * Kept by reference exactly as passed in; both getCount and getView read it, so a null list
	 * fails at the first getCount.
	 */
	private ArrayList<SalaryStructureInfo>salarystractureInfo=null;
	private LayoutInflater mInflater=null;
	private String screenName="";
	
	public SalaryStructureAdapter(Context context,ArrayList<SalaryStructureInfo>temp,String screenName) {
		this.mContext=context;
		this.salarystractureInfo=temp;
		this.screenName=screenName;
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return salarystractureInfo.size();
	}

	/**
	 * Always returns null, and getItemId always returns 0; the row data is reached only inside
	 * getView.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		SalaryStructureInfo salaryInfo = salarystractureInfo.get(position);

		// A recycled row keeps its previous text and colours unless the screen check below passes
		// and overwrites them.
		if (view == null)
			view = mInflater.inflate(R.layout.row_salary_structure, null, false);

		TextView tvFixedAllowances = (TextView) view.findViewById(R.id.txtFixed_allowances);
		TextView tvAmount = (TextView) view.findViewById(R.id.txtAmount);
		TextView tvAnnualAmt = (TextView) view.findViewById(R.id.txtAnnual_Amount);

		if (screenName.equals("SalaryStructureFragment")) {

			String amount = salaryInfo.getAmount();
			String annualAmount = salaryInfo.getAnnualAmount();

			tvFixedAllowances.setText(salaryInfo.getFixed_Allownces());
			tvFixedAllowances.setTextColor(Color.BLACK);

			// Amounts may carry paise ("1200.50"), as on the salary slips; a null or empty amount
			// counts as 0.
			tvAmount.setText("" + Util.getFormattedAmountNormal(TextUtils.isEmpty(amount) ? 0 : Double.parseDouble(amount)));
			tvAmount.setTextColor(Color.BLACK);

			tvAnnualAmt.setText("" + Util.getFormattedAmountNormal(TextUtils.isEmpty(annualAmount) ? 0 : Double.parseDouble(annualAmount)));
			tvAnnualAmt.setTextColor(Color.BLACK);
			view.setBackgroundColor(Color.WHITE);

		}
		return view;
	}
	

}
