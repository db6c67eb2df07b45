/*
 * Turns a few typed figures into a five-year income statement, cash flow and breakeven forecast,
 * shown as a grid of whole-number text views. The typed figures are the start year, first-year
 * sales and expenses, the growth and cost-of-sales percentages, customer and supplier credit days,
 * and an opening cash injection. Each calculation step writes its row as text, and the next step
 * reads those cells back as doubles through getDoubleTextViews, so the steps must run in the fixed
 * order used by the text watcher, LoadOpeningCalcs and recalculate. After each edit the inputs,
 * chosen result cells and the HTML narrative from financialForecastText are saved to the database
 * row keyed by tabsMainActivity.globalID. Focus changes on the three percentage inputs show or
 * hide their preview rows.
 */
package uk.org.torvino.businessplanbuilder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * The Finance fragment.
 */
public class FinanceFragment extends Fragment
        implements View.OnClickListener, View.OnFocusChangeListener {
    Button myButton;
    private Menu menu;
    private EditText startYearETm;

    private TextView yearOneTVm;
    private TextView yearTwoTVm;
    private TextView yearThreeTVm;
    private TextView yearFourTVm;
    private TextView yearFiveTVm;

    private EditText salesYearOneHeadETm;
    private TextView salesYearOneTVm;
    private TextView salesYearTwoTVm;
    private TextView salesYearThreeTVm;
    private TextView salesYearFourTVm;
    private TextView salesYearFiveTVm;

    private TextView COSYearOneTVm;
    private TextView COSYearTwoTVm;
    private TextView COSYearThreeTVm;
    private TextView COSYearFourTVm;
    private TextView COSYearFiveTVm;

    private TextView grossProfitYearOneTVm;
    private TextView grossProfitYearTwoTVm;
    private TextView grossProfitYearThreeTVm;
    private TextView grossProfitYearFourTVm;
    private TextView grossProfitYearFiveTVm;

    private TextView expensesYearOneTVm;
    private TextView expensesYearTwoTVm;
    private TextView expensesYearThreeTVm;
    private TextView expensesYearFourTVm;
    private TextView expensesYearFiveTVm;

    private TextView netProfitYearOneTVm;
    private TextView netProfitYearTwoTVm;
    private TextView netProfitYearThreeTVm;
    private TextView netProfitYearFourTVm;
    private TextView netProfitYearFiveTVm;

    private TextView cashFromDebtorsYearOneTVm;
    private TextView cashFromDebtorsYearTwoTVm;
    private TextView cashFromDebtorsYearThreeTVm;
    private TextView cashFromDebtorsYearFourTVm;
    private TextView cashFromDebtorsYearFiveTVm;

    private TextView cashToCreditorsYearOneTVm;
    private TextView cashToCreditorsYearTwoTVm;
    private TextView cashToCreditorsYearThreeTVm;
    private TextView cashToCreditorsYearFourTVm;
    private TextView cashToCreditorsYearFiveTVm;

    private TextView expensesPaidYearOneTVm;
    private TextView expensesPaidYearTwoTVm;
    private TextView expensesPaidYearThreeTVm;
    private TextView expensesPaidYearFourTVm;
    private TextView expensesPaidYearFiveTVm;

    private TextView netCashYearOneTVm;
    private TextView netCashYearTwoTVm;
    private TextView netCashYearThreeTVm;
    private TextView netCashYearFourTVm;
    private TextView netCashYearFiveTVm;

    private TextView cashBFYearOneTVm;
    private TextView cashBFYearTwoTVm;
    private TextView cashBFYearThreeTVm;
    private TextView cashBFYearFourTVm;
    private TextView cashBFYearFiveTVm;

    private TextView cashCFYearOneTVm;
    private TextView cashCFYearTwoTVm;
    private TextView cashCFYearThreeTVm;
    private TextView cashCFYearFourTVm;
    private TextView cashCFYearFiveTVm;

    /**
     * Numeric copies of the displayed figures. getDoubleTextViews overwrites every group from here
     * down to the cash brought forward group by parsing the matching text views. The calculation
     * steps and narrative helpers read these copies rather than the text, so a copy is only as
     * current as the last getDoubleTextViews call. The explicit zeros here match Java's default
     * for double fields.
     */
    private double salesyearoneD = 0;
    private double salesyeartwoD = 0;
    private double salesyearthreeD = 0;
    private double salesyearfourD = 0;
    private double salesyearfiveD = 0;

    private double cosyearoneD;
    private double cosyeartwoD;
    private double cosyearthreeD;
    private double cosyearfourD;
    private double cosyearfiveD;

    private double grossprofityearoneD;
    private double grossprofityeartwoD;
    private double grossprofityearthreeD;
    private double grossprofityearfourD;
    private double grossprofityearfiveD;

    private double expensesyearoneD;
    private double expensesyeartwoD;
    private double expensesyearthreeD;
    private double expensesyearfourD;
    private double expensesyearfiveD;

    private double netprofityearoneD;
    private double netprofityeartwoD;
    private double netprofityearthreeD;
    private double netprofityearfourD;
    private double netprofityearfiveD;

    private double cashfromdebtorsyearoneD;
    private double cashfromdebtorsyeartwoD;
    private double cashfromdebtorsyearthreeD;
    private double cashfromdebtorsyearfourD;
    private double cashfromdebtorsyearfiveD;

    private double cashtocreditorsyearoneD;
    private double cashtocreditorsyeartwoD;
    private double cashtocreditorsyearthreeD;
    private double cashtocreditorsyearfourD;
    private double cashtocreditorsyearfiveD;

    private double expensespaidyearoneD;
    private double expensespaidyeartwoD;
    private double expensespaidyearthreeD;
    private double expensespaidyearfourD;
    private double expensespaidyearfiveD;

    private double netcashyearoneD;
    private double netcashyeartwoD;
    private double netcashyearthreeD;
    private double netcashyearfourD;
    private double netcashyearfiveD;

    /**
     * Cash brought forward per year. This plus the same year's net cash equals that year's
     * carried-forward cell, and CalculatePositiveCashCFwDYear and the closing summary rebuild the
     * carried-forward figure that way, because the carried-forward row has no numeric copy of its
     * own.
     */
    private double cashbfyearoneD;
    private double cashbfyeartwoD;
    private double cashbfyearthreeD;
    private double cashbfyearfourD;
    private double cashbfyearfiveD;

    /**
     * Sales needed to cover expenses at each year's gross margin. Only CalculatateBreakeven
     * assigns these, so until the first edit or recalculate they keep their default of zero and
     * the breakeven table shows zeros.
     */
    private double breakevensalesyearoneD;
    private double breakevensalesyeartwoD;
    private double breakevensalesyearthreeD;
    private double breakevensalesyearfourD;
    private double breakevensalesyearfiveD;

    /**
     * Breakeven sales as a percentage of the year's actual sales. CalculatateBreakeven counts a
     * year as reaching breakeven when this lies from 0 to 100 inclusive, and tests only year one
     * and year five.
     */
    private double breakevensalespercentyearoneD;
    private double breakevensalespercentyeartwoD;
    private double breakevensalespercentyearthreeD;
    private double breakevensalespercentyearfourD;
    private double breakevensalespercentyearfiveD;

    /**
     * Days of average sales, taken over a 365-day year, needed to reach breakeven sales. The
     * year-one and year-five values are also saved to the database in full Double.toString form
     * rather than as whole numbers.
     */
    private double breakevendaysyearoneD;
    private double breakevendaysyeartwoD;
    private double breakevendaysyearthreeD;
    private double breakevendaysyearfourD;
    private double breakevendaysyearfiveD;

    /**
     * Yearly sales growth percentage, for example 5 for five percent. It compounds the first-year
     * sales in CalcFutureAmount for years two to five. Its preview row appears only while the
     * field has focus.
     */
    private EditText salesGrowthPercentETm;
    private TableRow previewSalesGrowthPercentRowx;
    private TextView previewSalesGrowthPercentTVm;

    /**
     * Cost of sales as a percentage of each year's sales, applied the same way to all five years
     * by CalculateCOS.
     */
    private EditText COSPercentETm;
    private TableRow previewCOSPercentRowx;
    private TextView previewCOSPercentTVm;

    /**
     * First-year expenses and their yearly growth percentage. They feed both the expenses row and
     * the expenses-paid row, which therefore always match.
     */
    private EditText expensesYearOneHeadETm;
    private EditText expensesGrowthPercentETm;
    private TableRow previewExpensesGrowthPercentRowx;
    private TextView previewExpensesGrowthPercentTVm;

    /**
     * Currency symbol placed directly before every amount quoted in the narrative and in the three
     * table captions. The table cells carry no symbol.
     */
    private EditText currencysymbolETm;
    /**
     * Customer and supplier credit in days. Each is divided by 365 to give the share of a year's
     * sales, or cost of sales, that is collected or paid in the following year instead.
     */
    private EditText customerDaysCreditETm;
    private EditText supplierDaysCreditETm;
    /**
     * Opening cash that becomes year one's cash brought forward and is added into every later
     * brought-forward figure.
     */
    private EditText equityCashInjectionETm;

    /**
     * Created in onCreateView. In this class it is used only to refresh the preview rows of the
     * three percentage inputs.
     */
    private Utility util;

    /**
     * Set by CalculatateBreakeven and read by financialForecastText to pick one of four breakeven
     * paragraphs.
     */
    private boolean isBreakevenyearone = false;
    private boolean isBreakevenyearfive = false;

    /**
     * Passed as they stand to each database update, next to the typed sales and expense heads.
     */
    private String seekbarsalesprogress = "0";
    private String seekbarexpensesprogress = "0";

    private int progress = 0;

    // The structure to hold the retrieved calculation values.
    private CalcsTable calcstable = new CalcsTable();
    // The database instance
    private SqlLiteCRUD db = null;


    /**
     * Create the fragment.
     *
     * @param savedInstanceState: the state when the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Get references to the layout items for later use.
     *
     * @param inflater:           the view inflater.
     * @param container:          the container for the layout.
     * @param savedInstanceState: the state when the fragment is created.
     * @return the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false and returned, so the fragment machinery
        // attaches it. Every findViewById below depends on these ids existing in this layout.
        final View fv = inflater
                .inflate(R.layout.fragment_finance, container, false);


        // The database helper must exist before LoadOpeningCalcs, which reads the saved row at
        // once. The same instance then serves every later update from the watcher and recalculate.
        db = new SqlLiteCRUD(getActivity());
        util = new Utility();

        // Every input and output view is looked up once and kept in a field, so the calculation
        // steps can read and write cells on each keystroke without repeated lookups.
        startYearETm = (EditText) fv.findViewById(R.id.StartYear);
        yearOneTVm = (TextView) fv.findViewById(R.id.yearOne);
        yearTwoTVm = (TextView) fv.findViewById(R.id.yearTwo);
        yearThreeTVm = (TextView) fv.findViewById(R.id.yearThree);
        yearFourTVm = (TextView) fv.findViewById(R.id.yearFour);
        yearFiveTVm = (TextView) fv.findViewById(R.id.yearFive);

        // The typed first-year sales figure. The sales row cells below are computed from it and
        // are not edited directly.
        salesYearOneHeadETm = (EditText) fv.findViewById(R.id.salesYearOneHead);

        salesYearOneTVm = (TextView) fv.findViewById(R.id.salesYearOne);
        salesYearTwoTVm = (TextView) fv.findViewById(R.id.salesYearTwo);
        salesYearThreeTVm = (TextView) fv.findViewById(R.id.salesYearThree);
        salesYearFourTVm = (TextView) fv.findViewById(R.id.salesYearFour);
        salesYearFiveTVm = (TextView) fv.findViewById(R.id.salesYearFive);

        COSYearOneTVm = (TextView) fv.findViewById(R.id.COSYearOne);
        COSYearTwoTVm = (TextView) fv.findViewById(R.id.COSYearTwo);
        COSYearThreeTVm = (TextView) fv.findViewById(R.id.COSYearThree);
        COSYearFourTVm = (TextView) fv.findViewById(R.id.COSYearFour);
        COSYearFiveTVm = (TextView) fv.findViewById(R.id.COSYearFive);

        grossProfitYearOneTVm = (TextView) fv.findViewById(R.id.grossProfitYearOne);
        grossProfitYearTwoTVm = (TextView) fv.findViewById(R.id.grossProfitYearTwo);
        grossProfitYearThreeTVm = (TextView) fv.findViewById(R.id.grossProfitYearThree);
        grossProfitYearFourTVm = (TextView) fv.findViewById(R.id.grossProfitYearFour);
        grossProfitYearFiveTVm = (TextView) fv.findViewById(R.id.grossProfitYearFive);

        expensesYearOneTVm = (TextView) fv.findViewById(R.id.expensesYearOne);
        expensesYearTwoTVm = (TextView) fv.findViewById(R.id.expensesYearTwo);
        expensesYearThreeTVm = (TextView) fv.findViewById(R.id.expensesYearThree);
        expensesYearFourTVm = (TextView) fv.findViewById(R.id.expensesYearFour);
        expensesYearFiveTVm = (TextView) fv.findViewById(R.id.expensesYearFive);

        netProfitYearOneTVm = (TextView) fv.findViewById(R.id.netProfitYearOne);
        netProfitYearTwoTVm = (TextView) fv.findViewById(R.id.netProfitYearTwo);
        netProfitYearThreeTVm = (TextView) fv.findViewById(R.id.netProfitYearThree);
        netProfitYearFourTVm = (TextView) fv.findViewById(R.id.netProfitYearFour);
        netProfitYearFiveTVm = (TextView) fv.findViewById(R.id.netProfitYearFive);

        cashFromDebtorsYearOneTVm = (TextView) fv.findViewById(R.id.cashFromDebtorsYearOne);
        cashFromDebtorsYearTwoTVm = (TextView) fv.findViewById(R.id.cashFromDebtorsYearTwo);
        cashFromDebtorsYearThreeTVm = (TextView) fv.findViewById(R.id.cashFromDebtorsYearThree);
        cashFromDebtorsYearFourTVm = (TextView) fv.findViewById(R.id.cashFromDebtorsYearFour);
        cashFromDebtorsYearFiveTVm = (TextView) fv.findViewById(R.id.cashFromDebtorsYearFive);

        cashToCreditorsYearOneTVm = (TextView) fv.findViewById(R.id.cashToCreditorsYearOne);
        cashToCreditorsYearTwoTVm = (TextView) fv.findViewById(R.id.cashToCreditorsYearTwo);
        cashToCreditorsYearThreeTVm = (TextView) fv.findViewById(R.id.cashToCreditorsYearThree);
        cashToCreditorsYearFourTVm = (TextView) fv.findViewById(R.id.cashToCreditorsYearFour);
        cashToCreditorsYearFiveTVm = (TextView) fv.findViewById(R.id.cashToCreditorsYearFive);

        expensesPaidYearOneTVm = (TextView) fv.findViewById(R.id.expensesPaidYearOne);
        expensesPaidYearTwoTVm = (TextView) fv.findViewById(R.id.expensesPaidYearTwo);
        expensesPaidYearThreeTVm = (TextView) fv.findViewById(R.id.expensesPaidYearThree);
        expensesPaidYearFourTVm = (TextView) fv.findViewById(R.id.expensesPaidYearFour);
        expensesPaidYearFiveTVm = (TextView) fv.findViewById(R.id.expensesPaidYearFive);

        netCashYearOneTVm = (TextView) fv.findViewById(R.id.netCashYearOne);
        netCashYearTwoTVm = (TextView) fv.findViewById(R.id.netCashYearTwo);
        netCashYearThreeTVm = (TextView) fv.findViewById(R.id.netCashYearThree);
        netCashYearFourTVm = (TextView) fv.findViewById(R.id.netCashYearFour);
        netCashYearFiveTVm = (TextView) fv.findViewById(R.id.netCashYearFive);

        cashBFYearOneTVm = (TextView) fv.findViewById(R.id.cashBFYearOne);
        cashBFYearTwoTVm = (TextView) fv.findViewById(R.id.cashBFYearTwo);
        cashBFYearThreeTVm = (TextView) fv.findViewById(R.id.cashBFYearThree);
        cashBFYearFourTVm = (TextView) fv.findViewById(R.id.cashBFYearFour);
        cashBFYearFiveTVm = (TextView) fv.findViewById(R.id.cashBFYearFive);

        cashCFYearOneTVm = (TextView) fv.findViewById(R.id.cashCFYearOne);
        cashCFYearTwoTVm = (TextView) fv.findViewById(R.id.cashCFYearTwo);
        cashCFYearThreeTVm = (TextView) fv.findViewById(R.id.cashCFYearThree);
        cashCFYearFourTVm = (TextView) fv.findViewById(R.id.cashCFYearFour);
        cashCFYearFiveTVm = (TextView) fv.findViewById(R.id.cashCFYearFive);

        // Each preview row starts hidden. It is shown again only through
        // util.PreviewFinanceChecker while its percentage field has focus, and onFocusChange hides
        // it once focus leaves.
        previewSalesGrowthPercentRowx = (TableRow) fv.findViewById(R.id.previewSalesGrowthPercentRow);
        previewSalesGrowthPercentRowx.setVisibility(View.GONE);
        previewSalesGrowthPercentTVm = (TextView) fv.findViewById(R.id.previewSalesGrowthPercent);

        // Sales growth percentage input, paired with the preview row and preview text above.
        salesGrowthPercentETm = (EditText) fv.findViewById(R.id.salesGrowthPercent);

        previewCOSPercentRowx = (TableRow) fv.findViewById(R.id.previewCOSPercentRow);
        previewCOSPercentRowx.setVisibility(View.GONE);
        previewCOSPercentTVm = (TextView) fv.findViewById(R.id.previewCOSPercent);

        COSPercentETm = (EditText) fv.findViewById(R.id.COSPercent);
        expensesYearOneHeadETm = (EditText) fv.findViewById(R.id.expensesYearOneHead);


        previewExpensesGrowthPercentRowx = (TableRow) fv.findViewById(R.id.previewExpensesGrowthPercentRow);
        previewExpensesGrowthPercentRowx.setVisibility(View.GONE);
        previewExpensesGrowthPercentTVm = (TextView) fv.findViewById(R.id.previewExpensesGrowthPercent);

        expensesGrowthPercentETm = (EditText) fv.findViewById(R.id.expensesGrowthPercent);

        // These four inputs join the watcher below like the others, so editing any of them also
        // triggers a full recalculation and save.
        currencysymbolETm = (EditText) fv.findViewById(R.id.currencySymbol);
        customerDaysCreditETm = (EditText) fv.findViewById(R.id.customerDaysCredit);
        supplierDaysCreditETm = (EditText) fv.findViewById(R.id.supplierDaysCredit);
        equityCashInjectionETm = (EditText) fv.findViewById(R.id.equityCashInjection);

        // Saved values are loaded before any listener is attached. Filling the inputs here
        // therefore does not fire EditTextWatcher, and does not write the row straight back to the
        // database while it is still being restored.
        LoadOpeningCalcs();

        // Listener code for text change events
        startYearETm.addTextChangedListener(EditTextWatcher);
        // All ten inputs share one watcher, so a change to any of them rebuilds the whole
        // forecast, not just the rows that depend on that input.
        salesGrowthPercentETm.addTextChangedListener(EditTextWatcher);
        COSPercentETm.addTextChangedListener(EditTextWatcher);
        expensesGrowthPercentETm.addTextChangedListener(EditTextWatcher);
        salesYearOneHeadETm.addTextChangedListener(EditTextWatcher);
        expensesYearOneHeadETm.addTextChangedListener(EditTextWatcher);
        currencysymbolETm.addTextChangedListener(EditTextWatcher);
        customerDaysCreditETm.addTextChangedListener(EditTextWatcher);
        supplierDaysCreditETm.addTextChangedListener(EditTextWatcher);
        equityCashInjectionETm.addTextChangedListener(EditTextWatcher);

        // Only the three percentage inputs get the focus listener. They are the three that own
        // preview rows.
        salesGrowthPercentETm.setOnFocusChangeListener(this);
        COSPercentETm.setOnFocusChangeListener(this);
        expensesGrowthPercentETm.setOnFocusChangeListener(this);

        return fv;
    }

    // EditText text modified event handler
    private final TextWatcher EditTextWatcher = new TextWatcher() {

        // Nothing is needed before the change. All work waits until the new text is in the field.
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        // Runs on every keystroke in any of the ten inputs. It rebuilds every row, builds the
        // narrative, saves the row, then refreshes the preview of whichever percentage field has
        // focus.
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            // The order matters. Each step reads, through getDoubleTextViews, cells written by the
            // steps above it. For example, CalculateGrossPofit needs the cost of sales that
            // CalculateCOS has just written, and CalculateCashCF needs the brought-forward cells
            // from CalculateCashBF. Moving a step earlier would make it read last keystroke's
            // figures.
            CalculateYears();
            CalculateSales();
            CalculateCOS();
            CalculateGrossPofit();
            CalculateExpenses();
            CalculateNetPofit();
            CalculateCashFromDebtors();
            CalculateCashToCreditors();
            CalculateExpensesPaid();
            CalculateNetCash();
            CalculateCashBF();
            CalculateCashCF();
            // Breakeven comes last because it uses the sales, gross profit and expense copies
            // loaded by the getDoubleTextViews call inside CalculateCashCF. financialForecastText
            // below needs its figures and flags.
            CalculatateBreakeven();

            // The narrative reads the text views just written, so it must be built after the whole
            // calculation chain.
            String financialForecastString = financialForecastText();
            // One update stores the raw inputs, the two slider strings, the narrative and selected
            // result cells, all as text. The breakeven days are stored from the double fields
            // rather than from a text view.
            db.updateCalcsTableRow(tabsMainActivity.globalID, startYearETm.getText().toString(),
                    salesYearOneHeadETm.getText().toString(), seekbarsalesprogress,
                    salesGrowthPercentETm.getText().toString(), COSPercentETm.getText().toString(),
                    expensesYearOneHeadETm.getText().toString(), seekbarexpensesprogress,
                    expensesGrowthPercentETm.getText().toString(), financialForecastString,
                    salesYearFiveTVm.getText().toString(), netProfitYearFiveTVm.getText().toString(),
                    currencysymbolETm.getText().toString(), customerDaysCreditETm.getText().toString(),
                    supplierDaysCreditETm.getText().toString(), equityCashInjectionETm.getText().toString(),
                    netCashYearFiveTVm.getText().toString(), cashCFYearFiveTVm.getText().toString(),
                    grossProfitYearOneTVm.getText().toString(), grossProfitYearFiveTVm.getText().toString(),
                    netProfitYearOneTVm.getText().toString(), Double.toString(breakevendaysyearoneD),
                    Double.toString(breakevendaysyearfiveD));

            // While a percentage field is being edited, its preview row is refreshed with the new
            // text. Each of the three calls passes the same 100.
            if (salesGrowthPercentETm.hasFocus()) {
                util.PreviewFinanceChecker(previewSalesGrowthPercentRowx, previewSalesGrowthPercentTVm, salesGrowthPercentETm, 100);
            }
            if (expensesGrowthPercentETm.hasFocus()) {
                util.PreviewFinanceChecker(previewExpensesGrowthPercentRowx, previewExpensesGrowthPercentTVm, expensesGrowthPercentETm, 100);
            }
            if (COSPercentETm.hasFocus()) {
                util.PreviewFinanceChecker(previewCOSPercentRowx, previewCOSPercentTVm, COSPercentETm, 100);
            }
        }

        // Saves again once the editable has settled, reusing the figures and flags computed in
        // onTextChanged. No recalculation happens here.
        public void afterTextChanged(Editable s) {

            // The narrative is rebuilt rather than kept from onTextChanged, but it draws on the
            // same unchanged cells, so its content is the same.
            String financialForecastString = financialForecastText();
            db.updateCalcsTableRow(tabsMainActivity.globalID, startYearETm.getText().toString(),
                    salesYearOneHeadETm.getText().toString(), seekbarsalesprogress,
                    salesGrowthPercentETm.getText().toString(), COSPercentETm.getText().toString(),
                    expensesYearOneHeadETm.getText().toString(), seekbarexpensesprogress,
                    expensesGrowthPercentETm.getText().toString(), financialForecastString,
                    salesYearFiveTVm.getText().toString(), netProfitYearFiveTVm.getText().toString(),
                    currencysymbolETm.getText().toString(), customerDaysCreditETm.getText().toString(),
                    supplierDaysCreditETm.getText().toString(), equityCashInjectionETm.getText().toString(),
                    netCashYearFiveTVm.getText().toString(), cashCFYearFiveTVm.getText().toString(),
                    grossProfitYearOneTVm.getText().toString(), grossProfitYearFiveTVm.getText().toString(),
                    netProfitYearOneTVm.getText().toString(), Double.toString(breakevendaysyearoneD),
                    Double.toString(breakevendaysyearfiveD));

        }
    };


    /**
     * Restores the inputs from the saved row, then runs the calculation chain so that the grid
     * matches them when the view first appears.
     */
    void LoadOpeningCalcs() {
        // pull the saved settings from the DB
        calcstable = db.readCalcsTableRow(tabsMainActivity.globalID);

        // Update the display with the retrieved text.
        startYearETm.setText(calcstable.getStartYear());
        salesYearOneHeadETm.setText(calcstable.getSalesYeaOneHead());

        // Restoring the growth and cost-of-sales percentages before any calculation means the
        // chain below sees the complete saved input set, not a partial one.
        salesGrowthPercentETm.setText(calcstable.getSalesGrowthPercent());
        COSPercentETm.setText(calcstable.getCOSPercent());

        expensesYearOneHeadETm.setText(calcstable.getExpensesYearOneHead());
        expensesGrowthPercentETm.setText(calcstable.getExpensesGrowthPercent());

        // Credit days and the cash injection are restored last among the inputs. Only the cash
        // flow steps use them.
        currencysymbolETm.setText(calcstable.getCurrencySymbol());
        customerDaysCreditETm.setText(calcstable.getCustomerDaysCredit());
        supplierDaysCreditETm.setText(calcstable.getSupplierDaysCredit());
        equityCashInjectionETm.setText(calcstable.getEquityCashInjection());

        // do the calculation stuff
        CalculateYears();
        // Same step order as the text watcher, for the same reason. Breakeven is not run here, so
        // its fields and flags stay at their previous values until the first edit or recalculate.
        CalculateSales();
        CalculateCOS();
        CalculateGrossPofit();
        CalculateExpenses();
        CalculateNetPofit();
        CalculateCashFromDebtors();
        CalculateCashToCreditors();
        CalculateExpensesPaid();
        CalculateNetCash();
        CalculateCashBF();
        CalculateCashCF();

    }

    /**
     * Labels the five year columns from the start-year input.
     */
    void CalculateYears() {
        int firstYearI;
        // Any parse failure, including an empty field or text with spaces or decimals, falls back
        // to the hard-coded year in the catch, so the headers are never left blank.
        try {
            firstYearI = Integer.parseInt(startYearETm.getText().toString());
        } catch (Exception e) {
            // Default when the start year can't be read
            firstYearI = 2016;
        }
        // Column n shows the start year plus n minus 1, so a start year Y yields Y through Y plus
        // 4.
        yearOneTVm.setText(String.valueOf(firstYearI + 0));
        yearTwoTVm.setText(String.valueOf(firstYearI + 1));
        yearThreeTVm.setText(String.valueOf(firstYearI + 2));
        yearFourTVm.setText(String.valueOf(firstYearI + 3));
        yearFiveTVm.setText(String.valueOf(firstYearI + 4));
    }

    /**
     * Fills the sales row by compounding the first-year sales by the growth percentage.
     */
    void CalculateSales() {

        // get the entered data and capture exceptions
        double salesyearoneheadD = 0;
        // An empty or non-numeric head leaves the value at 0, which makes every sales cell 0.
        try {
            salesyearoneheadD = Double.parseDouble(salesYearOneHeadETm.getText().toString());
        } catch (Exception e) {

        }
        // An unreadable growth rate also defaults to 0, which gives five equal sales cells.
        double salesgrowthpercentD = 0;
        try {
            salesgrowthpercentD = Double.parseDouble(salesGrowthPercentETm.getText().toString());
        } catch (Exception e) {

        }
        // Do the calculation to estimate forecast sales for another four years
        salesYearOneTVm.setText(String.valueOf(CalcFutureAmount(salesyearoneheadD, salesgrowthpercentD, 0)));
        // Year n uses n minus 1 periods, so year one shows the head itself. At 1000 and 10
        // percent, years one to three show 1000, 1100 and 1210, each truncated to a whole number
        // inside CalcFutureAmount.
        salesYearTwoTVm.setText(String.valueOf(CalcFutureAmount(salesyearoneheadD, salesgrowthpercentD, 1)));
        salesYearThreeTVm.setText(String.valueOf(CalcFutureAmount(salesyearoneheadD, salesgrowthpercentD, 2)));
        salesYearFourTVm.setText(String.valueOf(CalcFutureAmount(salesyearoneheadD, salesgrowthpercentD, 3)));
        salesYearFiveTVm.setText(String.valueOf(CalcFutureAmount(salesyearoneheadD, salesgrowthpercentD, 4)));

    }

    /**
     * Cost of sales for each year is that year's sales times the percentage.
     */
    void CalculateCOS() {

        // get the entered data and capture exceptions
        double cospercentD = 0;
        // An unreadable percentage defaults to 0, which zeroes the whole cost-of-sales row.
        try {
            cospercentD = Double.parseDouble(COSPercentETm.getText().toString());
        } catch (Exception e) {

        }

        // Refreshes the copies so that the sales copies hold the cells just written by
        // CalculateSales. The cost-of-sales copies loaded here still hold last pass's figures and
        // are not used in this method.
        getDoubleTextViews();
        // Do the calculation to estimate forecast cost of sales by year
        COSYearOneTVm.setText(String.valueOf((int) (salesyearoneD * (cospercentD / 100))));
        // The int cast truncates toward zero. Sales of 1210 at 40 percent give 484, and 1100 at 40
        // percent gives 440.
        COSYearTwoTVm.setText(String.valueOf((int) (salesyeartwoD * (cospercentD / 100))));
        COSYearThreeTVm.setText(String.valueOf((int) (salesyearthreeD * (cospercentD / 100))));
        COSYearFourTVm.setText(String.valueOf((int) (salesyearfourD * (cospercentD / 100))));
        COSYearFiveTVm.setText(String.valueOf((int) (salesyearfiveD * (cospercentD / 100))));
    }

    /**
     * Gross profit for each year is sales minus cost of sales. Both are read back from the rows
     * just written.
     */
    void CalculateGrossPofit() {
        //get double versions of the text boxes
        getDoubleTextViews();
        // Do the calculation to estimate forecast gross profit for another four years by year
        grossProfitYearOneTVm.setText(String.valueOf((int) (salesyearoneD - cosyearoneD)));
        // With sales of 1210 and cost of sales of 484, gross profit is 726. A cost percentage
        // above 100 makes this negative.
        grossProfitYearTwoTVm.setText(String.valueOf((int) (salesyeartwoD - cosyeartwoD)));
        grossProfitYearThreeTVm.setText(String.valueOf((int) (salesyearthreeD - cosyearthreeD)));
        grossProfitYearFourTVm.setText(String.valueOf((int) (salesyearfourD - cosyearfourD)));
        grossProfitYearFiveTVm.setText(String.valueOf((int) (salesyearfiveD - cosyearfiveD)));
    }

    /**
     * Fills the expenses row the same way the sales row is filled: the first-year amount
     * compounded by its own growth percentage.
     */
    void CalculateExpenses() {

        // get the entered data and capture exceptions
        double expensesyearoneheadD = 0;
        // An empty or non-numeric entry leaves the head at 0, giving a row of zero expenses.
        try {
            expensesyearoneheadD = Double.parseDouble(expensesYearOneHeadETm.getText().toString());
        } catch (Exception e) {

        }
        double expensesgrowthpercentD = 0;
        try {
            expensesgrowthpercentD = Double.parseDouble(expensesGrowthPercentETm.getText().toString());
        } catch (Exception e) {

        }
        // Do the calculation to estimate forecast expenses for another four years
        expensesYearOneTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 0)));
        // Example: 500 at 4 percent gives 500, 520 and 540 for years one to three. The third
        // value, 540.8, is truncated to 540.
        expensesYearTwoTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 1)));
        expensesYearThreeTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 2)));
        expensesYearFourTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 3)));
        expensesYearFiveTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 4)));

    }

    /**
     * Net profit is gross profit minus expenses. Both CalculateGrossPofit and CalculateExpenses
     * must have written their rows before this runs.
     */
    void CalculateNetPofit() {
        // This refresh picks up the gross profit and expense cells written earlier in the same
        // pass.
        getDoubleTextViews();
        // Do the calculation for net profit in yearly steps
        netProfitYearOneTVm.setText(String.valueOf((int) (grossprofityearoneD - expensesyearoneD)));
        // Gross profit of 726 with expenses of 540 gives 186. Gross profit of 300 with expenses of
        // 520 gives -220, and the minus sign carries into the narrative.
        netProfitYearTwoTVm.setText(String.valueOf((int) (grossprofityeartwoD - expensesyeartwoD)));
        netProfitYearThreeTVm.setText(String.valueOf((int) (grossprofityearthreeD - expensesyearthreeD)));
        netProfitYearFourTVm.setText(String.valueOf((int) (grossprofityearfourD - expensesyearfourD)));
        netProfitYearFiveTVm.setText(String.valueOf((int) (grossprofityearfiveD - expensesyearfiveD)));

    }

    /**
     * Cash received from customers each year, assuming that a fixed number of credit days is
     * outstanding at each year end.
     */
    void CalculateCashFromDebtors() {
        // get the entered data and capture exceptions
        double cashfromdebtorsyearoneheadD = 0;
        // Unreadable credit days default to 0, which makes cash received equal sales in every
        // year.
        try {
            cashfromdebtorsyearoneheadD = Double.parseDouble(customerDaysCreditETm.getText().toString());
        } catch (Exception e) {

        }
        // Reloads the copies so that the sales figures used below are the cells written earlier in
        // this pass.
        getDoubleTextViews();

        // Do the calculation to estimate forecast cash from debtors by year
        cashFromDebtorsYearOneTVm.setText(String.valueOf((int) (salesyearoneD - salesyearoneD * (cashfromdebtorsyearoneheadD / 365))));
        // Of each year's sales, days divided by 365 is still owed at year end and is collected the
        // next year. Year one has no earlier year to collect from. With 73 days, a fifth of a
        // year, and sales of 1000 then 1100, year one receives 800 and year two receives 1100 -
        // 220 + 200 = 1080.
        cashFromDebtorsYearTwoTVm.setText(String.valueOf((int) (salesyeartwoD - salesyeartwoD * (cashfromdebtorsyearoneheadD / 365) + salesyearoneD * (cashfromdebtorsyearoneheadD / 365))));
        cashFromDebtorsYearThreeTVm.setText(String.valueOf((int) (salesyearthreeD - salesyearthreeD * (cashfromdebtorsyearoneheadD / 365) + salesyeartwoD * (cashfromdebtorsyearoneheadD / 365))));
        cashFromDebtorsYearFourTVm.setText(String.valueOf((int) (salesyearfourD - salesyearfourD * (cashfromdebtorsyearoneheadD / 365) + salesyearthreeD * (cashfromdebtorsyearoneheadD / 365))));
        cashFromDebtorsYearFiveTVm.setText(String.valueOf((int) (salesyearfiveD - salesyearfiveD * (cashfromdebtorsyearoneheadD / 365) + salesyearfourD * (cashfromdebtorsyearoneheadD / 365))));
    }

    /**
     * Cash paid to suppliers, built from cost of sales and supplier credit days just as cash from
     * debtors is built from sales and customer days.
     */
    void CalculateCashToCreditors() {
        // get the entered data and capture exceptions
        double cashtocreditorsyearoneheadD = 0;
        try {
            cashtocreditorsyearoneheadD = Double.parseDouble(supplierDaysCreditETm.getText().toString());
        } catch (Exception e) {

        }
        // Cost-of-sales copies must reflect this pass's CalculateCOS output, which this refresh
        // loads.
        getDoubleTextViews();

        // Do the calculation to estimate forecast cash to creditors by year
        cashToCreditorsYearOneTVm.setText(String.valueOf((int) (cosyearoneD - cosyearoneD * (cashtocreditorsyearoneheadD / 365))));
        // With 73 days and cost of sales of 500 then 600, year one pays 400 and year two pays 600
        // - 120 + 100 = 580. Whatever is still unpaid at the end of year five appears in none of
        // the five columns.
        cashToCreditorsYearTwoTVm.setText(String.valueOf((int) (cosyeartwoD - cosyeartwoD * (cashtocreditorsyearoneheadD / 365) + cosyearoneD * (cashtocreditorsyearoneheadD / 365))));
        cashToCreditorsYearThreeTVm.setText(String.valueOf((int) (cosyearthreeD - cosyearthreeD * (cashtocreditorsyearoneheadD / 365) + cosyeartwoD * (cashtocreditorsyearoneheadD / 365))));
        cashToCreditorsYearFourTVm.setText(String.valueOf((int) (cosyearfourD - cosyearfourD * (cashtocreditorsyearoneheadD / 365) + cosyearthreeD * (cashtocreditorsyearoneheadD / 365))));
        cashToCreditorsYearFiveTVm.setText(String.valueOf((int) (cosyearfiveD - cosyearfiveD * (cashtocreditorsyearoneheadD / 365) + cosyearfourD * (cashtocreditorsyearoneheadD / 365))));

    }

    /**
     * Expenses paid repeat the expense forecast with the same inputs and the same formula. The
     * cash flow therefore treats each year's expenses as paid within that year, with no credit
     * period.
     */
    void CalculateExpensesPaid() {

        // get the entered data and capture exceptions
        double expensesyearoneheadD = 0;
        try {
            expensesyearoneheadD = Double.parseDouble(expensesYearOneHeadETm.getText().toString());
        } catch (Exception e) {

        }
        double expensesgrowthpercentD = 0;
        try {
            expensesgrowthpercentD = Double.parseDouble(expensesGrowthPercentETm.getText().toString());
        } catch (Exception e) {

        }
        // Do the calculation to estimate forecast expenses paid for another four years
        expensesPaidYearOneTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 0)));
        // Each cell equals the expense cell for the same year, because both rows call
        // CalcFutureAmount with identical arguments.
        expensesPaidYearTwoTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 1)));
        expensesPaidYearThreeTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 2)));
        expensesPaidYearFourTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 3)));
        expensesPaidYearFiveTVm.setText(String.valueOf(CalcFutureAmount(expensesyearoneheadD, expensesgrowthpercentD, 4)));

    }

    /**
     * Net cash is cash received minus cash paid to suppliers minus expenses paid.
     */
    void CalculateNetCash() {

        // This loads the three cash rows written by the two steps above and by
        // CalculateExpensesPaid.
        getDoubleTextViews();
        // Do the calculation to estimate forecast net cash for another four years
        netCashYearOneTVm.setText(String.valueOf((int) (cashfromdebtorsyearoneD - cashtocreditorsyearoneD - expensespaidyearoneD)));
        // Receipts of 1080, supplier payments of 580 and expenses paid of 520 give net cash of
        // -20.
        netCashYearTwoTVm.setText(String.valueOf((int) (cashfromdebtorsyeartwoD - cashtocreditorsyeartwoD - expensespaidyeartwoD)));
        netCashYearThreeTVm.setText(String.valueOf((int) (cashfromdebtorsyearthreeD - cashtocreditorsyearthreeD - expensespaidyearthreeD)));
        netCashYearFourTVm.setText(String.valueOf((int) (cashfromdebtorsyearfourD - cashtocreditorsyearfourD - expensespaidyearfourD)));
        netCashYearFiveTVm.setText(String.valueOf((int) (cashfromdebtorsyearfiveD - cashtocreditorsyearfiveD - expensespaidyearfiveD)));
    }

    /**
     * Builds each year's opening cash balance from the equity injection and the net cash of all
     * earlier years.
     */
    void CalculateCashBF() {
        // the equity cash injection at the start of the plan
        double cashbfyearoneheadD = 0;
        // An unreadable injection defaults to 0, so the first year opens with no cash.
        try {
            cashbfyearoneheadD = Double.parseDouble(equityCashInjectionETm.getText().toString());
        } catch (Exception e) {

        }

        // The net cash copies must come from CalculateNetCash's output in this pass, and this
        // refresh loads them.
        getDoubleTextViews();

        // Do the calculation to estimate forecast cash brought forward by year
        cashBFYearOneTVm.setText(String.valueOf((int) cashbfyearoneheadD));
        // Year one opens with the injection alone, truncated to a whole number. Year n adds the
        // net cash of years one to n minus 1, summed afresh from the copies rather than chained
        // from the previous cell. An injection of 5000 with net cash of -20 then 300 gives 5000,
        // 4980 and 5280 for years one to three.
        cashBFYearTwoTVm.setText(String.valueOf((int) (netcashyearoneD + cashbfyearoneheadD)));
        cashBFYearThreeTVm.setText(String.valueOf((int) (netcashyearoneD + cashbfyearoneheadD + netcashyeartwoD)));
        cashBFYearFourTVm.setText(String.valueOf((int) (netcashyearoneD + cashbfyearoneheadD + netcashyeartwoD + netcashyearthreeD)));
        cashBFYearFiveTVm.setText(String.valueOf((int) (cashbfyearoneheadD + netcashyearoneD + netcashyeartwoD + netcashyearthreeD + netcashyearfourD)));
    }

    /**
     * Cash carried forward is each year's brought-forward cash plus its net cash. It depends on
     * both CalculateCashBF and CalculateNetCash having run.
     */
    void CalculateCashCF() {

        // The refresh loads the brought-forward cells just written. Without it, the
        // carried-forward cells would use the previous keystroke's balances.
        getDoubleTextViews();
        // With 4980 brought forward and net cash of 300, year two carries forward 5280, which
        // matches year three's brought-forward cell.
        cashCFYearOneTVm.setText(String.valueOf((int) (cashbfyearoneD + netcashyearoneD)));
        cashCFYearTwoTVm.setText(String.valueOf((int) (cashbfyeartwoD + netcashyeartwoD)));
        cashCFYearThreeTVm.setText(String.valueOf((int) (cashbfyearthreeD + netcashyearthreeD)));
        cashCFYearFourTVm.setText(String.valueOf((int) (cashbfyearfourD + netcashyearfourD)));
        cashCFYearFiveTVm.setText(String.valueOf((int) (cashbfyearfiveD + netcashyearfiveD)));

    }

    /**
     * For each year it works out three things: the sales needed to cover expenses at that year's
     * gross margin, that figure as a share of actual sales, and the days of average sales needed
     * to reach it. It uses the copies left by the last getDoubleTextViews call, so it has to
     * follow the full chain.
     */
    void CalculatateBreakeven() {
        // Gross profit over sales is the gross margin. Multiplying by 100 and then dividing by 100
        // leaves it as a fraction. Expenses of 300, gross profit of 600 and sales of 1000 give a
        // margin of 0.6 and breakeven sales of 500. Zero sales or zero gross profit produce
        // Infinity or NaN from double division, not an exception.
        breakevensalesyearoneD = expensesyearoneD / (grossprofityearoneD / salesyearoneD * 100 / 100);
        breakevensalesyeartwoD = expensesyeartwoD / (grossprofityeartwoD / salesyeartwoD * 100 / 100);
        breakevensalesyearthreeD = expensesyearthreeD / (grossprofityearthreeD / salesyearthreeD * 100 / 100);
        breakevensalesyearfourD = expensesyearfourD / (grossprofityearfourD / salesyearfourD * 100 / 100);
        breakevensalesyearfiveD = expensesyearfiveD / (grossprofityearfiveD / salesyearfiveD * 100 / 100);

        // Continuing the example, 500 out of 1000 is 50 percent. A negative gross profit with
        // positive expenses makes this negative.
        breakevensalespercentyearoneD = breakevensalesyearoneD / salesyearoneD * 100;
        breakevensalespercentyeartwoD = breakevensalesyeartwoD / salesyeartwoD * 100;
        breakevensalespercentyearthreeD = breakevensalesyearthreeD / salesyearthreeD * 100;
        breakevensalespercentyearfourD = breakevensalesyearfourD / salesyearfourD * 100;
        breakevensalespercentyearfiveD = breakevensalesyearfiveD / salesyearfiveD * 100;

        // Days to breakeven based on average sales for year
        breakevendaysyearoneD = breakevensalesyearoneD / (salesyearoneD / 365);
        // Average daily sales are the year's sales divided by 365. Breakeven sales of 500 against
        // 1000 a year therefore take 182.5 days, which the narrative shows as 182 after the int
        // cast.
        breakevendaysyeartwoD = breakevensalesyeartwoD / (salesyeartwoD / 365);
        breakevendaysyearthreeD = breakevensalesyearthreeD / (salesyearthreeD / 365);
        breakevendaysyearfourD = breakevensalesyearfourD / (salesyearfourD / 365);
        breakevendaysyearfiveD = breakevensalesyearfiveD / (salesyearfiveD / 365);

        // A value of exactly 100 counts as breakeven. Zero expenses give 0 percent, which also
        // counts. NaN fails both comparisons, so it leaves the flag false.
        if (breakevensalespercentyearoneD >= 0 && breakevensalespercentyearoneD <= 100)
            isBreakevenyearone = true;
        else
            isBreakevenyearone = false;

        // Year five uses the same 0 to 100 test. The middle three years feed only the table, not
        // the flags.
        if (breakevensalespercentyearfiveD >= 0 && breakevensalespercentyearfiveD <= 100)
            isBreakevenyearfive = true;
        else
            isBreakevenyearfive = false;
    }

    /**
     * Picks the sentence for the earliest year with a positive net profit. The checks run from
     * year five down to year one, and each later match overwrites the earlier one, so year two
     * wins over years three to five when all are positive.
     */
    String CalculateInProfitYear() {
        String statement = "";


        // Only the year-five test has an else. The no-profit sentence therefore survives only when
        // none of years one to five is above zero.
        if (netprofityearfiveD > 0)
            statement = "The_business_becomes" + "STR profitable in year five" + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_model" +
                    "STR. This will provide a solid financial foundation to develop its_Company_STR plans.";
        else
            statement = "The_business_proves_there_is_viable_demand_for_its_offer" + "_but_it_does_not_" +
                    "Str overall profit is not achieved during the period of the plan. This is not unusual for this_our_type_of_business_STR where the emphasis is on gaining a solid customer base and long term development.";

        // A year with zero or negative net profit leaves the previously chosen sentence in place,
        // because these tests have no else.
        if (netprofityearfourD > 0)
            statement = "The_business_becomes" + "STR profitable in year four" + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_model" +
                    "STR. This will provide a solid financial foundation to develop its_Company_STR plans.";

        if (netprofityearthreeD > 0)
            statement = "The_business_becomes" + "STR profitable in year three" + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_model" +
                    "STR. This will provide a solid financial foundation to develop its_Company_STR plans.";

        if (netprofityeartwoD > 0)
            statement = "The_business_becomes" + "STR profitable in year two" + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_model" +
                    "STR. This will provide a solid financial foundation to develop its_Company_STR plans.";

        // Year one is tested last, so when it is positive its sentence replaces any other.
        if (netprofityearoneD > 0)
            statement = "The_business_becomes" + "STR profitable in year one" + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_model" +
                    "STR. This will provide a solid financial foundation to develop its_Company_STR plans.";


        return statement;
    }

    // Is there a positive cash position at the end of the financial years
    String CalculatePositiveCashGenYear() {
        // Returns the number word of the earliest year with positive net cash, or a full sentence
        // when no year has it. The winner is chosen with the same overwrite pattern as
        // CalculateInProfitYear.
        String statement = "";

        // Year five's else sets the fallback sentence. Any positive earlier year below then
        // replaces it with a bare word.
        if (netcashyearfiveD > 0)
            statement = "five";
        else
            statement = "The_business_does_not_" + "STR generate a positive cash position as the financial plan stands, but the intention is to raise extra funds to support the working capital. This_is_felt_to_be_a_worthwhile_" + "STR" + "investment given the predicted demand and growth. ";

        if (netcashyearfourD > 0)
            statement = "four";

        if (netcashyearthreeD > 0)
            statement = "three";

        if (netcashyeartwoD > 0)
            statement = "two";

        // Checked last, so year one wins whenever its net cash is positive.
        if (netcashyearoneD > 0)
            statement = "one";


        return statement;
    }

    // Is there a positive cash position at the end of the financial years brought forward
    String CalculatePositiveCashCFwDYear() {
        // Picks the earliest year whose carried-forward cash, brought forward plus net cash, is
        // positive. Whichever year wins, the amount quoted is the year-five carried-forward
        // figure, so a year wins only while that figure is positive too.
        String statement = "";

        // These sums equal the carried-forward cells, because CalculateCashCF writes
        // brought-forward plus net cash. They are rebuilt from the copies, while the amount quoted
        // comes from the year-five carried-forward text itself.
        if (cashbfyearfiveD + netcashyearfiveD > 0)
            statement = "The_business_achieves_STR a positive cash carried forward position in year five. By the end of the five years" +
                    " the_business_has_STR a positive cash position of " + currencysymbolETm.getText().toString() + cashCFYearFiveTVm.getText().toString() + ". " +
                    "This shows the robustness of the_business_our_STR and its_Company_STR ability" +
                    " to generate cash to support future plans.";
        else
            statement = "The_business_does_not_" + "STR generate a positive cash position as the financial plan stands, but the intention is to raise extra funds to support the working capital. This_is_felt_to_be_a_worthwhile_" + "STR" + "investment given the predicted demand and growth. ";

        if (cashbfyearfourD + netcashyearfourD > 0 && cashbfyearfiveD + netcashyearfiveD > 0)
            statement = "The_business_achieves_STR a positive cash carried forward position in year four. By the end of the five years" +
                    " the_business_has_STR a positive cash position of " + currencysymbolETm.getText().toString() + cashCFYearFiveTVm.getText().toString() + ". " +
                    "This shows the robustness of the_business_our_STR and its_Company_STR ability" +
                    " to generate cash to support future plans.";

        if (cashbfyearthreeD + netcashyearthreeD > 0 && cashbfyearfiveD + netcashyearfiveD > 0)
            statement = "The_business_achieves_STR a positive cash carried forward position in year three. By the end of the five years" +
                    " the_business_has_STR a positive cash position of " + currencysymbolETm.getText().toString() + cashCFYearFiveTVm.getText().toString() + ". " +
                    "This shows the robustness of the_business_our_STR and its_Company_STR ability" +
                    " to generate cash to support future plans.";

        if (cashbfyeartwoD + netcashyeartwoD > 0 && cashbfyearfiveD + netcashyearfiveD > 0)
            statement = "The_business_achieves_STR a positive cash carried forward position in year two. By the end of the five years" +
                    " the_business_has_STR a positive cash position of " + currencysymbolETm.getText().toString() + cashCFYearFiveTVm.getText().toString() + ". " +
                    "This shows the robustness of the_business_our_STR and its_Company_STR ability" +
                    " to generate cash to support future plans.";

        if (cashbfyearoneD + netcashyearoneD > 0 && cashbfyearfiveD + netcashyearfiveD > 0)
            statement = "The_business_achieves_STR a positive cash carried forward position in year one. By the end of the five years" +
                    " the_business_has_STR a positive cash position of " + currencysymbolETm.getText().toString() + cashCFYearFiveTVm.getText().toString() + ". " +
                    "This shows the robustness of the_business_our_STR and its_Company_STR ability" +
                    " to generate cash to support future plans.";


        return statement;
    }

    // Is there a profit or loss in year One
    String CalculateProfitOrLossInYearOne() {
        // For any number, exactly one of the three tests below matches. The starting text survives
        // only for NaN, which cannot come from the whole-number text these cells hold.
        String statement = "Profit";

        // The amount is quoted from the display cell with the currency symbol before it.
        if (netprofityearoneD > 0)
            statement = " a net profit of " + currencysymbolETm.getText().toString() + netProfitYearOneTVm.getText().toString();

        // A net profit of exactly zero gets its own phrase with no amount.
        if (netprofityearoneD == 0)
            statement = " a zero profit";

        if (netprofityearoneD < 0)
            statement = " a net loss of " + currencysymbolETm.getText().toString() + netProfitYearOneTVm.getText().toString();

        return statement;
    }

    // Is there a profit or loss in Year Three
    String CalculateProfitOrLossInYearThree() {
        // Same three-way choice for year three, using its own net profit copy and cell.
        String statement = "Profit";

        if (netprofityearthreeD > 0)
            statement = " a net profit of " + currencysymbolETm.getText().toString() + netProfitYearThreeTVm.getText().toString();

        if (netprofityearthreeD == 0)
            statement = " a zero profit";

        if (netprofityearthreeD < 0)
            statement = " a net loss of " + currencysymbolETm.getText().toString() + netProfitYearThreeTVm.getText().toString();

        return statement;
    }

    // Is there a profit or loss in Year Five
    String CalculateProfitOrLossInYearFive() {
        // Same three-way choice for year five. The net profit and carried-forward summary in
        // financialForecastText uses the same copy.
        String statement = "Profit";

        if (netprofityearfiveD > 0)
            statement = " a net profit of " + currencysymbolETm.getText().toString() + netProfitYearFiveTVm.getText().toString();

        if (netprofityearfiveD == 0)
            statement = " a zero profit";

        if (netprofityearfiveD < 0)
            statement = " a net loss of " + currencysymbolETm.getText().toString() + netProfitYearFiveTVm.getText().toString();

        return statement;
    }

    // presentvalueD is the present value
    // growthpercentD is the growth percentage, for example 5% would be 5
    // numberperiodsD is the number of periods.
    int CalcFutureAmount(Double presentvalueD, double growthpercentD, double numberperiodsD) {
        // Compounds presentvalueD by 1 plus growth over 100, raised to the power numberperiodsD.
        double futurevalueD = 0.00;

        // 1000 at 10 percent over 2 periods gives 1210.0000000000002. Zero periods return the
        // present value, and growth between -100 and 0 shrinks the value each period.
        futurevalueD = presentvalueD * Math.pow((1 + (growthpercentD / 100)), numberperiodsD);

        // The int cast truncates toward zero and saturates at the int limits for results outside
        // the int range, so very large heads or growth rates cap at Integer.MAX_VALUE.
        return (int) futurevalueD;
    }

    // Method to get text from textboxes and apply it to a var for manipulation.
    void getDoubleTextViews() {
        // Read the current values from the calculated fields
        salesyearoneD = Double.parseDouble(salesYearOneTVm.getText().toString());
        // Every group is reloaded on each call. A caller therefore gets fresh values for rows
        // already written in this pass and last pass's values for rows not yet written, which is
        // why each step only reads rows produced before it.
        salesyeartwoD = Double.parseDouble(salesYearTwoTVm.getText().toString());
        salesyearthreeD = Double.parseDouble(salesYearThreeTVm.getText().toString());
        salesyearfourD = Double.parseDouble(salesYearFourTVm.getText().toString());
        salesyearfiveD = Double.parseDouble(salesYearFiveTVm.getText().toString());

        cosyearoneD = Double.parseDouble(COSYearOneTVm.getText().toString());
        cosyeartwoD = Double.parseDouble(COSYearTwoTVm.getText().toString());
        cosyearthreeD = Double.parseDouble(COSYearThreeTVm.getText().toString());
        cosyearfourD = Double.parseDouble(COSYearFourTVm.getText().toString());
        cosyearfiveD = Double.parseDouble(COSYearFiveTVm.getText().toString());

        grossprofityearoneD = Double.parseDouble(grossProfitYearOneTVm.getText().toString());
        grossprofityeartwoD = Double.parseDouble(grossProfitYearTwoTVm.getText().toString());
        grossprofityearthreeD = Double.parseDouble(grossProfitYearThreeTVm.getText().toString());
        grossprofityearfourD = Double.parseDouble(grossProfitYearFourTVm.getText().toString());
        grossprofityearfiveD = Double.parseDouble(grossProfitYearFiveTVm.getText().toString());

        expensesyearoneD = Double.parseDouble(expensesYearOneTVm.getText().toString());
        expensesyeartwoD = Double.parseDouble(expensesYearTwoTVm.getText().toString());
        expensesyearthreeD = Double.parseDouble(expensesYearThreeTVm.getText().toString());
        expensesyearfourD = Double.parseDouble(expensesYearFourTVm.getText().toString());
        expensesyearfiveD = Double.parseDouble(expensesYearFiveTVm.getText().toString());

        netprofityearoneD = Double.parseDouble(netProfitYearOneTVm.getText().toString());
        netprofityeartwoD = Double.parseDouble(netProfitYearTwoTVm.getText().toString());
        netprofityearthreeD = Double.parseDouble(netProfitYearThreeTVm.getText().toString());
        netprofityearfourD = Double.parseDouble(netProfitYearFourTVm.getText().toString());
        netprofityearfiveD = Double.parseDouble(netProfitYearFiveTVm.getText().toString());

        cashfromdebtorsyearoneD = Double.parseDouble(cashFromDebtorsYearOneTVm.getText().toString());
        cashfromdebtorsyeartwoD = Double.parseDouble(cashFromDebtorsYearTwoTVm.getText().toString());
        cashfromdebtorsyearthreeD = Double.parseDouble(cashFromDebtorsYearThreeTVm.getText().toString());
        cashfromdebtorsyearfourD = Double.parseDouble(cashFromDebtorsYearFourTVm.getText().toString());
        cashfromdebtorsyearfiveD = Double.parseDouble(cashFromDebtorsYearFiveTVm.getText().toString());

        cashtocreditorsyearoneD = Double.parseDouble(cashToCreditorsYearOneTVm.getText().toString());
        cashtocreditorsyeartwoD = Double.parseDouble(cashToCreditorsYearTwoTVm.getText().toString());
        cashtocreditorsyearthreeD = Double.parseDouble(cashToCreditorsYearThreeTVm.getText().toString());
        cashtocreditorsyearfourD = Double.parseDouble(cashToCreditorsYearFourTVm.getText().toString());
        cashtocreditorsyearfiveD = Double.parseDouble(cashToCreditorsYearFiveTVm.getText().toString());

        expensespaidyearoneD = Double.parseDouble(expensesPaidYearOneTVm.getText().toString());
        expensespaidyeartwoD = Double.parseDouble(expensesPaidYearTwoTVm.getText().toString());
        expensespaidyearthreeD = Double.parseDouble(expensesPaidYearThreeTVm.getText().toString());
        expensespaidyearfourD = Double.parseDouble(expensesPaidYearFourTVm.getText().toString());
        expensespaidyearfiveD = Double.parseDouble(expensesPaidYearFiveTVm.getText().toString());

        netcashyearoneD = Double.parseDouble(netCashYearOneTVm.getText().toString());
        netcashyeartwoD = Double.parseDouble(netCashYearTwoTVm.getText().toString());
        netcashyearthreeD = Double.parseDouble(netCashYearThreeTVm.getText().toString());
        netcashyearfourD = Double.parseDouble(netCashYearFourTVm.getText().toString());
        netcashyearfiveD = Double.parseDouble(netCashYearFiveTVm.getText().toString());

        // Only brought-forward cells are read for the cash balance. Carried-forward figures are
        // rebuilt elsewhere as brought-forward plus net cash.
        cashbfyearoneD = Double.parseDouble(cashBFYearOneTVm.getText().toString());
        cashbfyeartwoD = Double.parseDouble(cashBFYearTwoTVm.getText().toString());
        cashbfyearthreeD = Double.parseDouble(cashBFYearThreeTVm.getText().toString());
        cashbfyearfourD = Double.parseDouble(cashBFYearFourTVm.getText().toString());
        cashbfyearfiveD = Double.parseDouble(cashBFYearFiveTVm.getText().toString());
    }


    /**
     * Maps a slider position onto a logarithmic scale running from about 1,000 at position 1 to
     * about 10,000,000 at position 10,000. It then rounds the result to a step that grows with the
     * value.
     */
    int LogAndRoundProgress(int progressI) {

        // Map a SeekBar progress value onto a logarithmic scale, then round it.
        double minp = 1 * 1000;
        // The bounds are kept as doubles so the logs and the scale factor below use floating-point
        // arithmetic.
        double maxp = 10000 * 1000;
        double minv = Math.log(minp);
        double maxv = Math.log(maxp);

        // Position 1 becomes 0 after multiplying by 1000 and subtracting 1000, so the bottom of
        // the range maps exactly to minv. Position 10,000 becomes 9,999,000, which equals maxp
        // after it is shortened below, so it maps to maxv.
        progressI = progressI * 1000;
        progressI = progressI - 1 * 1000;
        double scaleD = maxv - minv;
        maxp = maxp - minp;

        // The value moves linearly in log space from minv by the progress fraction times the log
        // range, so equal slider steps multiply the output by equal factors.
        double barvalue = minv;
        barvalue = (barvalue + progressI * scaleD / maxp);

        // exp of minv can come back a fraction under 1000 and cast to 999. The first rounding
        // block brings it back to 1000.
        progressI = (int) Math.exp(barvalue);

        //    rounding to nearest 1000, 10000, 100000 etc
        if (progressI < 100000) {
            // Below 100,000 values round to the nearest thousand: adding half a step and then
            // integer division does it. 54,321 becomes 54,000 and 999 becomes 1,000.
            progressI = (progressI + 500) / 1000;
            progressI = progressI * 1000;
        }

        // Between 100,000 and 1,000,000 the step is ten thousand, so 123,456 becomes 120,000. A
        // value raised to 100,000 by the block above also lands here and stays 100,000. The single
        // & evaluates both sides, which for these two comparisons gives the same result as &&.
        if (progressI < 1000000 & progressI >= 100000) {
            progressI = (progressI + 5000) / 10000;
            progressI = progressI * 10000;
        }

        // From 1,000,000 upward the step is a hundred thousand. 999,999 raised to 1,000,000 by the
        // block above stays 1,000,000, and 10,000,000 stays as it is.
        if (progressI >= 1000000) {
            progressI = (progressI + 50000) / 100000;
            progressI = progressI * 100000;
        }

        return progressI;
    }

    /**
     * Runs the same calculation chain, narrative build and save as one text change, but leaves the
     * preview rows alone. It is the only path shown besides the watcher that computes breakeven.
     */
    void recalculate() {
        CalculateYears();
        CalculateSales();
        CalculateCOS();
        CalculateGrossPofit();
        CalculateExpenses();
        CalculateNetPofit();
        CalculateCashFromDebtors();
        CalculateCashToCreditors();
        CalculateExpensesPaid();
        CalculateNetCash();
        CalculateCashBF();
        CalculateCashCF();
        CalculatateBreakeven();

        // The narrative must come after CalculatateBreakeven, because its breakeven paragraph and
        // table read the flags and figures set there.
        String financialForecastString = financialForecastText();
        db.updateCalcsTableRow(tabsMainActivity.globalID, startYearETm.getText().toString(),
                salesYearOneHeadETm.getText().toString(), seekbarsalesprogress,
                salesGrowthPercentETm.getText().toString(), COSPercentETm.getText().toString(),
                expensesYearOneHeadETm.getText().toString(), seekbarexpensesprogress,
                expensesGrowthPercentETm.getText().toString(), financialForecastString,
                salesYearFiveTVm.getText().toString(), netProfitYearFiveTVm.getText().toString(),
                currencysymbolETm.getText().toString(), customerDaysCreditETm.getText().toString(),
                supplierDaysCreditETm.getText().toString(), equityCashInjectionETm.getText().toString(),
                netCashYearFiveTVm.getText().toString(), cashCFYearFiveTVm.getText().toString(),
                grossProfitYearOneTVm.getText().toString(), grossProfitYearFiveTVm.getText().toString(),
                netProfitYearOneTVm.getText().toString(), Double.toString(breakevendaysyearoneD),
                Double.toString(breakevendaysyearfiveD));

    }

    /**
     * Calls this fragment's onCreate with no saved state. Here that does nothing beyond the
     * superclass call, and the views and figures are not rebuilt.
     */
    void forecastItem() {
        onCreate(null);
    }


    // The code for building the financial forecast text.
    void emailItem() {
        // Create a forecast section which will be included in the shared text.
        String financialForecastString = financialForecastText();

        // Create and launch a chooser dialog to start an activity to send
        // the text to the desired destination. Code to build the plan intent is in an
        // external class
        startActivity(Intent.createChooser(new EmailIntent().
                buildEmailPlanIntent(financialForecastString), "EmailIntent Financial Forecaster Text"));

    }

    // The method for building the financial forecast text.
    String financialForecastText() {
        // Each local below holds one block of the HTML narrative. They are joined at the end in a
        // fixed order, with each of the three sections bracketed by marker strings.
        String intro;

        String yearheader;
        String horiz;
        String salesrow;
        String cosrow;
        String grossprofitrow;
        String expensesrow;
        String netpropfitrow;
        String tablecaption;

        String cashinto;

        String cashfromdebetorsrow;
        String cashtocreditorrow;
        String netcashrow;
        String expensespaidrow;
        String cashbfrow;
        String cashcfrow;
        String cashflowcaption;

        String breakevenintro;
        String summarytext;

        // Opening and closing size tags wrapped around each table. They stay empty on a screen
        // whose size class matches none of the four tests below.
        String fontsize1 = "";
        String fontsize2 = "";

        // The opening paragraphs quote the displayed year one, three and five figures with the
        // currency symbol in front, and splice in the profit-or-loss phrases and the
        // earliest-profit sentence from the helpers above. The mid-plan reference uses the
        // year-three column label.
        intro = "<br><br>Table 1 below shows a_our_STR projected income statement for the five years of the plan." +
                " This demonstrates how the_targets_STR will be achieved. " +
                "The_projections_STR have been carefully constructed and are based" +
                " upon realistic assumptions (see appendix A).<br><br>" +

                "In the first year of the plan businessName" + "_will_lower_STR " +
                "achieve sales of " + currencysymbolETm.getText().toString() + salesYearOneTVm.getText().toString() +
                ", a gross profit of " + currencysymbolETm.getText().toString() + grossProfitYearOneTVm.getText().toString() + "" +
                " and " + CalculateProfitOrLossInYearOne() + ". In " + yearThreeTVm.getText().toString() +
                ", midway through the_planSTR, the_business_our_STR will achieve sales of " + currencysymbolETm.getText().toString() + salesYearThreeTVm.getText().toString() +
                ", a gross profit of " + currencysymbolETm.getText().toString() + grossProfitYearThreeTVm.getText().toString() + "" +
                " and " + CalculateProfitOrLossInYearThree() +

                ". By the end of the_planSTR the_business_our_STR will achieve sales of " + currencysymbolETm.getText().toString() + salesYearFiveTVm.getText().toString() +
                ", a gross profit of " + currencysymbolETm.getText().toString() + grossProfitYearFiveTVm.getText().toString() + "" +
                " and " + CalculateProfitOrLossInYearFive() + (".") +


                "<br><br>The figures demonstrate an_impressive_growth_STR in sales and gross profit during the period of the plan." +
                CalculateInProfitYear() + " The average sales growth of " + salesGrowthPercentETm.getText().toString() +
                " percent across the period is healthy and demonstrates the potential of the_business_our_STR. " +
                "The predicted sales and growth are realistic given the_strengths_of_the_business_STR and the attractiveness" +
                " of the market.<br><br>";

        // Each table row is a 14-character label followed by five cells, each left-padded with
        // dots to 8 characters and separated by single spaces: 14 + 5 times 8 + 4 = 58, the width
        // of the rule below. A figure longer than 8 characters is not cut, so it pushes the rest
        // of its row to the right.
        yearheader = "<br><b><tt>Years........ " + padString(yearOneTVm.getText().toString(), 8, ".") + " " + padString(yearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(yearThreeTVm.getText().toString(), 8, ".") + " " + padString(yearFourTVm.getText().toString(), 8, ".") +
                " " + padString(yearFiveTVm.getText().toString(), 8, ".") + "</tt></b><br><br>";

        // A 58-character line of equals signs, used above and below each table title.
        horiz = "<tt>" + repeatString("=", 58) + "</tt><br>";

        salesrow = "<b><tt>Sales</b>........ " + padString(salesYearOneTVm.getText().toString(), 8, ".") + " " + padString(salesYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(salesYearThreeTVm.getText().toString(), 8, ".") + " " + padString(salesYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(salesYearFiveTVm.getText().toString(), 8, ".") + "</tt><br>";

        // The dotted-then-dashed line after cost of sales keeps the 14-character label indent, so
        // the dashes sit under the figure columns.
        cosrow = "<b><tt>Cost of Sales</b> " + padString(COSYearOneTVm.getText().toString(), 8, ".") + " " + padString(COSYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(COSYearThreeTVm.getText().toString(), 8, ".") + " " + padString(COSYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(COSYearFiveTVm.getText().toString(), 8, ".") +
                "<br>..............--------------------------------------------</tt><br>";

        grossprofitrow = "<b><tt>Gross Profit</b>. " + padString(grossProfitYearOneTVm.getText().toString(), 8, ".") + " " + padString(grossProfitYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(grossProfitYearThreeTVm.getText().toString(), 8, ".") + " " + padString(grossProfitYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(grossProfitYearFiveTVm.getText().toString(), 8, ".") +
                "<br>..............--------------------------------------------</tt><br>" + "   ";

        // Expenses get a leading line break and a blank line before their dashed rule, which
        // separates them from the gross profit block in the fixed-width layout.
        expensesrow = "<br><b><tt>Expenses</b>..... " + padString(expensesYearOneTVm.getText().toString(), 8, ".") + " " + padString(expensesYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(expensesYearThreeTVm.getText().toString(), 8, ".") + " " + padString(expensesYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(expensesYearFiveTVm.getText().toString(), 8, ".") +
                "<br><br>..............--------------------------------------------</tt><br> ";

        // Net profit closes the income statement table. The two trailing spaces follow the last
        // rule.
        netpropfitrow = "<tt><b>Net Profit</b>... " + padString(netProfitYearOneTVm.getText().toString(), 8, ".") + " " + padString(netProfitYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(netProfitYearThreeTVm.getText().toString(), 8, ".") + " " + padString(netProfitYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(netProfitYearFiveTVm.getText().toString(), 8, ".") +
                "<br>..............--------------------------------------------</tt><br><br>" + "  ";

        // The caption names the first and last year labels and the currency symbol, and is placed
        // after the table's closing size tag.
        tablecaption = "<u>Table 1: Income Statement Forecast " + yearOneTVm.getText().toString() + " to " + yearFiveTVm.getText().toString() +
                " (" + currencysymbolETm.getText().toString() + ").</u><br><br>";


        // The cash flow introduction quotes the credit-day inputs exactly as typed, then appends
        // the carried-forward sentence from CalculatePositiveCashCFwDYear, which reads the
        // currency symbol and the year-five carried-forward cell itself.
        cashinto = "Table 2 below shows a_our_STR projected cash flow for the five years of the plan. " +
                "This demonstrates  the_liquidity_of_the_business_STR during the period." +

                "<br><br>businesssName" + "STR_has_cap_STR based the cash flow on the assumption that they_STR" +
                " will be offering customers " + customerDaysCreditETm.getText().toString() +
                " days credit. This is in line" +
                " with industry norms and should be competitive within the market. " +
                "Suppliers are assumed to offer " + supplierDaysCreditETm.getText().toString() +
                " days credit. This is also realistic given the current practice within" +
                " the industry. " + CalculatePositiveCashCFwDYear() +
                " <br><br>";


        // Receipts row, built from the debtor cells with the same 14-character label and
        // 8-character columns.
        cashfromdebetorsrow = "<b><tt>Cash from A/R</b> " + padString(cashFromDebtorsYearOneTVm.getText().toString(), 8, ".") + " " + padString(cashFromDebtorsYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(cashFromDebtorsYearThreeTVm.getText().toString(), 8, ".") + " " + padString(cashFromDebtorsYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(cashFromDebtorsYearFiveTVm.getText().toString(), 8, ".") + "</tt><br>";

        // This row ends without a line break. The expenses-paid row, which comes next in the
        // output, starts with one.
        cashtocreditorrow = "<b><tt>Cash to A/P</b>.. " + padString(cashToCreditorsYearOneTVm.getText().toString(), 8, ".") + " " + padString(cashToCreditorsYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(cashToCreditorsYearThreeTVm.getText().toString(), 8, ".") + " " + padString(cashToCreditorsYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(cashToCreditorsYearFiveTVm.getText().toString(), 8, ".") + "</tt>";

        // Declared before the expenses-paid row but joined after it in the final string, so the
        // table reads receipts, supplier payments, expenses paid, then net cash.
        netcashrow = "<b><tt>Net Cash</b>..... " + padString(netCashYearOneTVm.getText().toString(), 8, ".") + " " + padString(netCashYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(netCashYearThreeTVm.getText().toString(), 8, ".") + " " + padString(netCashYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(netCashYearFiveTVm.getText().toString(), 8, ".") +
                "<br>..............--------------------------------------------</tt><br> <br>  ";

        // Expenses paid sits between the supplier row and net cash in the output, matching the
        // three terms net cash subtracts and adds.
        expensespaidrow = "<br><b><tt>Expenses Paid</b> " + padString(expensesPaidYearOneTVm.getText().toString(), 8, ".") + " " + padString(expensesPaidYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(expensesPaidYearThreeTVm.getText().toString(), 8, ".") + " " + padString(expensesPaidYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(expensesPaidYearFiveTVm.getText().toString(), 8, ".") +
                "<br>..............--------------------------------------------</tt><br>";

        cashbfrow = "<tt><b>Cash B/Fwd</b>... " + padString(cashBFYearOneTVm.getText().toString(), 8, ".") + " " + padString(cashBFYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(cashBFYearThreeTVm.getText().toString(), 8, ".") + " " + padString(cashBFYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(cashBFYearFiveTVm.getText().toString(), 8, ".") +
                "<br>..............--------------------------------------------</tt><br>" + "  ";


        // Carried-forward cells are read from their text views here, even though no numeric copy
        // of them exists.
        cashcfrow = "<tt><b>Cash C/Fwd</b>... " + padString(cashCFYearOneTVm.getText().toString(), 8, ".") + " " + padString(cashCFYearTwoTVm.getText().toString(), 8, ".") +
                " " + padString(cashCFYearThreeTVm.getText().toString(), 8, ".") + " " + padString(cashCFYearFourTVm.getText().toString(), 8, ".") +
                " " + padString(cashCFYearFiveTVm.getText().toString(), 8, ".") +
                "<br>..............--------------------------------------------</tt><br>" + "  ";

        // The cash flow caption uses the same year range and currency symbol as the income
        // statement caption.
        cashflowcaption = "<br><u>Table 2: Cash Flow Forecast " + yearOneTVm.getText().toString() + " to " + yearFiveTVm.getText().toString() +
                " (" + currencysymbolETm.getText().toString() + ")</u> ";


        // This base paragraph starts every breakeven section. Exactly one of the four blocks below
        // appends its text, since their tests cover every pairing of the two flags.
        breakevenintro = "<br><br>Table 3 below shows a projected breakeven analysis for the period of the plan. " +
                "This shows the sales level that must be achieved each year for the business to cover costs.<br><br>";

        // Write different text for breakeven depending upon the year breakeven occurs.
        if (isBreakevenyearone && isBreakevenyearfive) {
            // Both years reach breakeven. Breakeven sales and days are quoted for year one and
            // year five, truncated to whole numbers.
            breakevenintro = breakevenintro + "The analysis shows that in the first year" +
                    " sales of " + currencysymbolETm.getText().toString() + String.valueOf((int) breakevensalesyearoneD) + " are needed to breakeven. " +
                    "This is achieved in " + String.valueOf((int) breakevendaysyearoneD) + " days of trading. " +
                    "In year five " + currencysymbolETm.getText().toString() + String.valueOf((int) breakevensalesyearfiveD) + " of sales are needed to breakeven. This is " +
                    "achieved in " + String.valueOf((int) breakevendaysyearfiveD) + " days of trading. " +
                    "The figures here demonstrate a healthy situation where " +
                    "breakeven is easily achieved. The management team will continue to monitor " +
                    "the breakeven figures for the business during the period of the plan." +
                    "<br><br>";
        }

        // Only year one reaches breakeven. Year five's breakeven sales are quoted, but no day
        // count is given for it.
        if (isBreakevenyearone && !isBreakevenyearfive) {
            breakevenintro = breakevenintro + "The analysis shows that in the first year" +
                    " sales of " + currencysymbolETm.getText().toString() + String.valueOf((int) breakevensalesyearoneD) + " are needed to breakeven. " +
                    "This is achieved in " + String.valueOf((int) breakevendaysyearoneD) + " days of trading. " +
                    "In year five " + currencysymbolETm.getText().toString() + String.valueOf((int) breakevensalesyearfiveD) + " of sales are needed to breakeven. This is " +
                    "not achieved. The figures here show a slightly negative trend with the business " +
                    "moving from breakeven in the first year to not achieving breakeven later in " +
                    "the plan. It is not unusual for a business in this sector to " +
                    "show this trend. The management team will continue to monitor " +
                    "the breakeven figures for the business during the period of the plan and " +
                    "endevaour to take steps to reverse the trend." +
                    "<br><br>";
        }

        // Only year five reaches breakeven. Its sales and days are quoted, and nothing is quoted
        // for year one.
        if (!isBreakevenyearone && isBreakevenyearfive) {
            breakevenintro = breakevenintro + "The analysis shows that the business does not achieve" +
                    " breakeven in the first year. By year five the business" +
                    " is achieving sales beyond the breakeven of " + currencysymbolETm.getText().toString() +
                    "" + String.valueOf((int) breakevensalesyearfiveD) + "." +
                    " Breakeven sales are achieved in " + String.valueOf((int) breakevendaysyearfiveD) + " days of trading. " +
                    "The figures here show a positive " +
                    "trend with the business moving from not achieving breakeven in " +
                    "the first year to breakeven later in the plan. It is not " +
                    "unusual for a business in this sector to take time achieve " +
                    "breakeven. The management team will continue to monitor " +
                    "the breakeven figures for the business during the period of the plan." +
                    "<br><br>";
        }

        // Neither flagged year reaches breakeven, so no figures are quoted in the paragraph.
        if (!isBreakevenyearone && !isBreakevenyearfive) {
            breakevenintro = breakevenintro + "The analysis shows that the business does not achieve" +
                    " breakeven during the five years of the plan. This is not ideal, but" +
                    " it is not unusual for a business in this sector to " +
                    "take time achieve breakeven. The management team will continue to monitor " +
                    "the breakeven figures for the business during the period of the plan " +
                    "and take steps to improve the siutation." +
                    "<br><br>";
        }


// Build the breakeven table body
        String breakevensalesrow = "<b><tt>B/E Sales</b>.... " + padString(String.valueOf((int) breakevensalesyearoneD), 8, ".") + " " + padString(String.valueOf((int) breakevensalesyeartwoD), 8, ".") +
                " " + padString(String.valueOf((int) breakevensalesyearthreeD), 8, ".") + " " + padString(String.valueOf((int) breakevensalesyearfourD), 8, ".") +
                " " + padString(String.valueOf((int) breakevensalesyearfiveD), 8, ".") + "</tt><br>";
        // Percentages are truncated to whole numbers. Through the int cast, an Infinity from zero
        // sales becomes the int limit of its sign and a NaN becomes 0.
        String breakevenspercentrow = "<b><tt>B/E Sales %</b>.. " + padString(String.valueOf((int) breakevensalespercentyearoneD), 8, ".") + " " + padString(String.valueOf((int) breakevensalespercentyeartwoD), 8, ".") +
                " " + padString(String.valueOf((int) breakevensalespercentyearthreeD), 8, ".") + " " + padString(String.valueOf((int) breakevensalespercentyearfourD), 8, ".") +
                " " + padString(String.valueOf((int) breakevensalespercentyearfiveD), 8, ".") + "</tt><br>";
        // Days are truncated the same way. They use the values stored by the last
        // CalculatateBreakeven run, not the display cells.
        String breakevendaysrow = "<b><tt>B/E Days</b>..... " + padString(String.valueOf((int) breakevendaysyearoneD), 8, ".") + " " + padString(String.valueOf((int) breakevendaysyeartwoD), 8, ".") +
                " " + padString(String.valueOf((int) breakevendaysyearthreeD), 8, ".") + " " + padString(String.valueOf((int) breakevendaysyearfourD), 8, ".") +
                " " + padString(String.valueOf((int) breakevendaysyearfiveD), 8, ".") + "</tt><br>";
        // Write the table caption.
        String breakevencaption = "<br><u>Table 3: Breakeven Forecast " + yearOneTVm.getText().toString() + " to " + yearFiveTVm.getText().toString() +
                " (" + currencysymbolETm.getText().toString() + ")</u> ";

        // Chooses the closing paragraph from year-five net profit and year-five carried-forward
        // cash. The four tests cover every numeric pairing, so the empty text is reached only when
        // a value is NaN.
        if (netprofityearfiveD > 0 && cashbfyearfiveD + netcashyearfiveD > 0)
            summarytext = "<br><br>In summary, businessName_has_lower" +
                    "_STR constructed methodical financial forecasts that show a resilient" +
                    " cash flow and attractive profit in the final year.";
        else if (netprofityearfiveD > 0 && cashbfyearfiveD + netcashyearfiveD <= 0)
            summarytext = "<br><br>In summary, businessName_has_lower" +
                    "_STR constructed methodical financial forecasts that show an" +
                    " attractive profit in the final year. The cashflow is not ideal, but" +
                    " the management team have plans to improve these figures. ";
        else if (netprofityearfiveD <= 0 && cashbfyearfiveD + netcashyearfiveD > 0)
            summarytext = "<br><br>In summary, businessName" +
                    "_has_lower_STR constructed methodical financial forecasts that show a " +
                    "resilient cash flow. The profit in the final year is " +
                    "not ideal, but the management team have plans to improve" +
                    " these figures.";
        else if (netprofityearfiveD <= 0 && cashbfyearfiveD + netcashyearfiveD <= 0)
            summarytext = "<br><br>In summary, businessName_has_lower" +
                    "_STR constructed methodical financial forecasts. The cashflow and profit are " +
                    "not ideal, but the management team have plans to improve these " +
                    "figures ";
        else summarytext = "";


        // take account of device size.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Extra-large and large screens get one level of small tags around each table.
            fontsize1 = "<small>";
            fontsize2 = "</small>";
        }

        // Each size test masks screenLayout with SCREENLAYOUT_SIZE_MASK first. Only one size class
        // can match, so the tests never overwrite each other's choice.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            fontsize1 = "<small>";
            fontsize2 = "</small>";
        }

        // Normal and small screens get two nested small tags.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            fontsize1 = "<small><small>";
            fontsize2 = "</small></small>";
        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            fontsize1 = "<small><small>";
            fontsize2 = "</small></small>";
        }

        // The output order is the introduction and income statement, then the cash flow, then the
        // breakeven table followed by the summary. Each of the three sections starts and ends with
        // the same marker string, and the closing marker of one section is placed directly before
        // the opening marker of the next.
        String strOutput = "financeMarker1" + intro + fontsize1
                +
                horiz + "<b><tt>INCOME STATEMENT</tt></b><br> " +
                horiz +
                yearheader + salesrow + cosrow + grossprofitrow + expensesrow + netpropfitrow
                + fontsize2
                + tablecaption + "financeMarker1" + "financeMarker2"

                + cashinto + fontsize1
                + horiz + "<b><tt>CASH FLOW</tt></b><br> " +
                horiz +
                yearheader + cashfromdebetorsrow + cashtocreditorrow + expensespaidrow + netcashrow + cashbfrow + cashcfrow
                + fontsize2 + cashflowcaption + "financeMarker2" + "financeMarker3"

                + breakevenintro + fontsize1
                + horiz + "<b><tt>BREAKEVEN ANALYSIS</tt></b><br> " +
                horiz +
                yearheader
                + breakevensalesrow + breakevenspercentrow + breakevendaysrow
                + fontsize2 + breakevencaption + summarytext + "financeMarker3";


        return strOutput;
    }

    // Support method for left padding strings for output
    String padString(String str, int size, String padChar) {

        // Prepends padChar once for each missing character, so padString("1210", 8, ".") gives
        // "....1210". A string already at or above size gives a zero or negative count and is
        // returned unchanged.
        int padnum = size - str.length();
        // With a multi-character padChar, each pass still counts as one, so the result ends up
        // longer than size.
        for (int i = 0; i < padnum; i++) {
            str = padChar + str;
        }
        return str;

    }

    // Support method to repeat strings for output
    String repeatString(String text, int times) {
        // Joins text the given number of times. Zero or negative times give an empty string, and
        // repeatString("=", 58) gives the table rule.
        String repeat = "";
        for (int i = 0; i < times; i++) {
            repeat += text;
        }
        return repeat;
    }

    void CalculateCash() {
    }


    @Override
    public void onClick(View v) {
// no need for this method

    }

    void settingsItem() {
        // no need for this method
    }

    /**
     * Runs when any of the three percentage fields gains or loses focus. The focused field gets
     * its preview refreshed, and each unfocused field has its preview row hidden.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        // The checks use each field's current focus, not the view passed in, so the result is the
        // same whichever field's callback arrives.
        if (salesGrowthPercentETm.hasFocus()) {
            util.PreviewFinanceChecker(previewSalesGrowthPercentRowx, previewSalesGrowthPercentTVm, salesGrowthPercentETm, 100);
        }
        if (expensesGrowthPercentETm.hasFocus()) {
            util.PreviewFinanceChecker(previewExpensesGrowthPercentRowx, previewExpensesGrowthPercentTVm, expensesGrowthPercentETm, 100);
        }
        if (COSPercentETm.hasFocus()) {
            util.PreviewFinanceChecker(previewCOSPercentRowx, previewCOSPercentTVm, COSPercentETm, 100);
        }

        // Since at most one of the three fields can hold focus, at most one of their preview rows
        // stays visible after this runs.
        if (!COSPercentETm.hasFocus()) {
            previewCOSPercentRowx.setVisibility(View.GONE);
        }
        if (!salesGrowthPercentETm.hasFocus()) {
            previewSalesGrowthPercentRowx.setVisibility(View.GONE);
        }
        if (!expensesGrowthPercentETm.hasFocus()) {
            previewExpensesGrowthPercentRowx.setVisibility(View.GONE);
        }

    }
}
