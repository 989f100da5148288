/*
 * Builds the salary tab's list: one row per salary record read from SalaryAccess, or a single
 * no-data view when the store returns none. onCreateView inflates the layout, creates the data
 * access object and a second inflater, then calls loadSalaryData, which clears the container and
 * fills it. Each row shows the month name and four amounts that are parsed from strings and passed
 * through Util.getFormattedAmountNormal. The data is read once each time the view is created.
 */
package com.ralvivan.hrms.activities.salary;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivan.hrms.R;
import com.ralvivan.hrms.database.access.SalaryAccess;
import com.ralvivan.hrms.model.MySalaryDetailsInfo;
import com.ralvivan.hrms.util.Util;

import java.util.ArrayList;

/**
 * Salary details fragment
 *
 */
public class SalaryFragment extends Fragment {

    /**
     * These row views, and the amount fields below, are scratch values reassigned for each record
     * in loadSalaryData; once the loop ends they hold only the last row's values.
     */
    private TextView txtMonthName, txtNetpay, txtGrossDeduction, txtLopamount, txtGrossPay;
    private LinearLayout lnContainer;
    private ArrayList<MySalaryDetailsInfo> salaryInfos;
    private LayoutInflater inflater1 = null;
    private SalaryAccess salaryAccess;
    private String EmpNetpay;
    private Double EmpNetpayAmt ;
    private String GrossDedAmt ;
    private Double GrossdeductionAmt;
    private String Lopamount;
    private Double LopAmount;
    private String GrossPay;
    private Double GrossPayAmt ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_salary, container, false);

        salaryAccess = new SalaryAccess();
        lnContainer = (LinearLayout) v.findViewById(R.id.lncontainer);
        // A second inflater, taken from the activity's system service, used for the rows and the
        // no-data view, which are inflated with no parent.
        inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadSalaryData();

        return v;
    }

    /*
     * Method to load salary details
     */
    private void loadSalaryData() {
        salaryInfos = salaryAccess.getSalaryDetails();
        LinearLayout ll;
        // Clearing first means that a repeated call replaces the rows instead of appending to
        // them.
        lnContainer.removeAllViews();
        if (salaryInfos.size() > 0) {
            for (int i = 0; i < salaryInfos.size(); i++) {
                // With a null root, the layout attributes on the row's root are not applied;
                // addView then gives the row the container's default layout parameters.
                ll = (LinearLayout) inflater1.inflate(R.layout.salarydetailsrow, null);
                txtMonthName = (TextView) ll.findViewById(R.id.txtMonthName);
                txtNetpay = (TextView) ll.findViewById(R.id.txtNetpay);
                txtGrossDeduction = (TextView) ll.findViewById(R.id.txtGrossDeduction);
                txtLopamount = (TextView) ll.findViewById(R.id.txtLopamount);
                txtGrossPay = (TextView) ll.findViewById(R.id.txtGrossPay);

                EmpNetpay = salaryInfos.get(i).getEmpNetpay();
                GrossDedAmt = salaryInfos.get(i).getEmpGrossDed();
                Lopamount = salaryInfos.get(i).getEmpLopAmount();
                GrossPay = salaryInfos.get(i).getEmpGrosspay();

                // Amounts may carry paise ("1200.50"); a null or empty amount counts as 0.
                EmpNetpayAmt = TextUtils.isEmpty(EmpNetpay) ? 0 : Double.parseDouble(EmpNetpay);
                // Non-empty text that is not a number, such as "12,000", makes parseDouble throw
                // NumberFormatException, which is not caught here and ends the view's creation.
                GrossdeductionAmt = TextUtils.isEmpty(GrossDedAmt) ? 0 : Double.parseDouble(GrossDedAmt);
                LopAmount = TextUtils.isEmpty(Lopamount) ? 0 : Double.parseDouble(Lopamount);
                GrossPayAmt = TextUtils.isEmpty(GrossPay) ? 0 : Double.parseDouble(GrossPay);

                // Concatenating with "" turns a null month name into the text "null" instead of
                // passing null to setText.
                txtMonthName.setText(salaryInfos.get(i).getMonthName() + "");
                txtNetpay.setText(Util.getFormattedAmountNormal(EmpNetpayAmt) + "");
                txtGrossDeduction.setText(Util.getFormattedAmountNormal(GrossdeductionAmt) + "");
                txtLopamount.setText(Util.getFormattedAmountNormal(LopAmount) + "");
                txtGrossPay.setText(Util.getFormattedAmountNormal(GrossPayAmt) + "");
                lnContainer.addView(ll);

            }
        } else {
            RelativeLayout rl;
            // Shown only when the store returns an empty list, and it is the container's only
            // child in that case.
            rl = (RelativeLayout) inflater1.inflate(R.layout.no_data, null);
            lnContainer.addView(rl);


        }
    }

}
