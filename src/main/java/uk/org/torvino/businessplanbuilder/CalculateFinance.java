/*
 * Turns one saved set of plan inputs into a five-year income statement, cash flow and breakeven
 * forecast. It renders them as an HTML narrative with fixed-width tables, then writes the inputs
 * and the headline results back to the same database row. Calculate drives the work: it loads the
 * inputs and runs the yearly steps in a fixed order. Each step stores its results as integer
 * strings in fields, and later steps read them back as doubles through getDoubleTextViews. The
 * string fields are the shared state between steps, and the double fields are only as current as
 * the last getDoubleTextViews call. The text builder and its helpers read both sets of fields, so
 * they must run after every numeric step.
 */
package uk.org.torvino.businessplanbuilder;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.TableRow;

/**
 * Every input and derived figure lives in an instance field rather than being passed between
 * methods. That is why the step methods take no parameters and why they depend on being called in
 * the order Calculate uses.
 */
public class CalculateFinance {

    /**
     * Set by Calculate before anything else. financialForecastText reads the screen configuration
     * through it, so calling the text builder on an instance that never ran Calculate would
     * dereference null.
     */
    protected Context context;
    private Utility util;

    // Actual values required
    private String startYearETm, salesYearOneHeadETm, salesGrowthPercentETm,
            COSPercentETm, expensesYearOneHeadETm, expensesGrowthPercentETm,
            currencysymbolETm, customerDaysCreditETm,
            supplierDaysCreditETm, equityCashInjectionETm, seekbarsalesprogress = "0",
            seekbarexpensesprogress = "0", yearOneTVm, yearTwoTVm,
            yearThreeTVm, yearFourTVm, yearFiveTVm, salesYearOneTVm = "0",
            salesYearTwoTVm = "0", salesYearThreeTVm = "0",
            salesYearFourTVm = "0", salesYearFiveTVm = "0", COSYearOneTVm = "0",
            COSYearTwoTVm = "0", COSYearThreeTVm = "0", COSYearFourTVm = "0",
            COSYearFiveTVm = "0", grossProfitYearOneTVm = "0",
            grossProfitYearTwoTVm = "0", grossProfitYearThreeTVm = "0",
            grossProfitYearFourTVm = "0", grossProfitYearFiveTVm = "0",
            expensesYearOneTVm = "0", expensesYearTwoTVm = "0",
            expensesYearThreeTVm = "0", expensesYearFourTVm = "0",
            expensesYearFiveTVm = "0", netProfitYearOneTVm = "0",
            netProfitYearTwoTVm = "0", netProfitYearThreeTVm = "0",
            netProfitYearFourTVm = "0", netProfitYearFiveTVm = "0",
            cashFromDebtorsYearOneTVm = "0",
            cashFromDebtorsYearTwoTVm = "0",
            cashFromDebtorsYearThreeTVm = "0",
            cashFromDebtorsYearFourTVm = "0",
            cashFromDebtorsYearFiveTVm = "0",
            cashToCreditorsYearOneTVm = "0",
            cashToCreditorsYearTwoTVm = "0",
            cashToCreditorsYearThreeTVm = "0",
            cashToCreditorsYearFourTVm = "0",
            cashToCreditorsYearFiveTVm = "0",
            expensesPaidYearOneTVm = "0", expensesPaidYearTwoTVm = "0",
            expensesPaidYearThreeTVm = "0", expensesPaidYearFourTVm = "0",
            expensesPaidYearFiveTVm = "0", netCashYearOneTVm = "0",
            netCashYearTwoTVm = "0", netCashYearThreeTVm = "0",
            netCashYearFourTVm = "0", netCashYearFiveTVm = "0",
            cashBFYearOneTVm = "0", cashBFYearTwoTVm = "0",
            cashBFYearThreeTVm = "0", cashBFYearFourTVm = "0",
            cashBFYearFiveTVm = "0", cashCFYearOneTVm = "0",
            cashCFYearTwoTVm = "0", cashCFYearThreeTVm = "0",
            cashCFYearFourTVm = "0", cashCFYearFiveTVm = "0",
            previewCOSPercentTVm = "0", previewSalesGrowthPercentTVm = "0",
            previewExpensesGrowthPercentTVm = "0";

    /**
     * Parsed copies of the string results, filled by getDoubleTextViews; the sales ones are set to
     * zero explicitly and the rest start at zero as Java fields. The breakeven ones are written
     * only by CalculatateBreakeven and are never parsed from strings, so they keep their
     * fractional part until the text truncates them with int casts.
     */
    private double salesyearoneD = 0D, salesyeartwoD = 0D,
            salesyearthreeD = 0D, salesyearfourD = 0D, salesyearfiveD = 0D,
            cosyearoneD, cosyeartwoD, cosyearthreeD, cosyearfourD,
            cosyearfiveD, grossprofityearoneD, grossprofityeartwoD,
            grossprofityearthreeD, grossprofityearfourD, grossprofityearfiveD,
            expensesyearoneD, expensesyeartwoD, expensesyearthreeD,
            expensesyearfourD, expensesyearfiveD, netprofityearoneD,
            netprofityeartwoD, netprofityearthreeD, netprofityearfourD,
            netprofityearfiveD, cashfromdebtorsyearoneD,
            cashfromdebtorsyeartwoD, cashfromdebtorsyearthreeD,
            cashfromdebtorsyearfourD, cashfromdebtorsyearfiveD,
            cashtocreditorsyearoneD, cashtocreditorsyeartwoD,
            cashtocreditorsyearthreeD, cashtocreditorsyearfourD,
            cashtocreditorsyearfiveD, expensespaidyearoneD,
            expensespaidyeartwoD, expensespaidyearthreeD,
            expensespaidyearfourD, expensespaidyearfiveD, netcashyearoneD,
            netcashyeartwoD, netcashyearthreeD, netcashyearfourD,
            netcashyearfiveD, cashbfyearoneD, cashbfyeartwoD,
            cashbfyearthreeD, cashbfyearfourD, cashbfyearfiveD,
            breakevensalesyearoneD, breakevensalesyeartwoD,
            breakevensalesyearthreeD, breakevensalesyearfourD,
            breakevensalesyearfiveD, breakevensalespercentyearoneD,
            breakevensalespercentyeartwoD, breakevensalespercentyearthreeD,
            breakevensalespercentyearfourD, breakevensalespercentyearfiveD,
            breakevendaysyearoneD, breakevendaysyeartwoD,
            breakevendaysyearthreeD, breakevendaysyearfourD,
            breakevendaysyearfiveD;

    private TableRow previewSalesGrowthPercentRowx;
    private TableRow previewCOSPercentRowx;
    private TableRow previewExpensesGrowthPercentRowx;
    /**
     * Set by CalculatateBreakeven when year one's breakeven sales lie between 0 and 100 percent of
     * that year's sales. financialForecastText picks one of four breakeven paragraphs from this
     * flag and its year-five partner.
     */
    private boolean isBreakevenyearone = false;
    /**
     * The same test applied to year five; years two to four get breakeven figures in the table but
     * no flag.
     */
    private boolean isBreakevenyearfive = false;

    private int progress = 0;
    /**
     * The object created here is discarded when LoadOpeningCalcs assigns the row read from the
     * database.
     */
    private CalcsTable calcstable = new CalcsTable();
    /**
     * Created anew on each Calculate call from the supplied context. Both the initial read and the
     * final update go through this one instance and use the same row id.
     */
    private SqlLiteCRUD db = null;

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // MAIN CALCULATION METHOD
    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void Calculate(Context context) {

        // Stored first because the database helper is built from it and the text builder later
        // reads the screen size through it.
        this.context = context;

        db = new SqlLiteCRUD(this.context);

        util = new Utility();

        // The inputs must be in place before any calculation, since every later step parses the
        // ones it needs from these fields.
        LoadOpeningCalcs();

        CalculateYears();

        // Sales come first because cost of sales, gross profit, customer receipts and breakeven
        // are all derived from the sales strings.
        CalculateSales();

        CalculateCOS();

        // Gross profit has to follow cost of sales; its getDoubleTextViews call picks up the cost
        // strings just written.
        CalculateGrossPofit();

        // Expenses depend only on the inputs, but net profit, which comes next, reads them through
        // the parse inside CalculateNetPofit.
        CalculateExpenses();

        CalculateNetPofit();

        // The cash steps rely on sales and cost of sales already being final for all five years.
        CalculateCashFromDebtors();

        CalculateCashToCreditors();

        CalculateExpensesPaid();

        CalculateNetCash();

        // Brought-forward cash needs every earlier year's net cash, and carried-forward cash in
        // turn needs brought-forward, so these two calls must stay in this order after
        // CalculateNetCash.
        CalculateCashBF();

        CalculateCashCF();

        // The last numeric step, and it parses nothing itself. It relies on the doubles refreshed
        // by CalculateCashCF, which by then hold final sales, gross profit and expenses for all
        // five years.
        CalculatateBreakeven();

        // Built after all numbers exist; the narrative also calls the profit-year, cash-year and
        // profit-or-loss helpers, which read the same fields.
        String FinancialForecast = financialForecastText();

        // Writes the original input strings back, together with the derived headline figures, to
        // the row named by the same id used for the read. The two breakeven day counts go out
        // through Double.toString, so they keep their fraction (182.5 rather than the 182 shown in
        // the text). On zero sales they are written as the text NaN.
        db.updateCalcsTableRow(tabsMainActivity.globalID,
                startYearETm, salesYearOneHeadETm, seekbarsalesprogress,
                salesGrowthPercentETm, COSPercentETm, expensesYearOneHeadETm,
                seekbarexpensesprogress, expensesGrowthPercentETm,
                FinancialForecast, salesYearFiveTVm, netProfitYearFiveTVm,
                currencysymbolETm, customerDaysCreditETm,
                supplierDaysCreditETm, equityCashInjectionETm,
                netCashYearFiveTVm, cashCFYearFiveTVm, grossProfitYearOneTVm,
                grossProfitYearFiveTVm, netProfitYearOneTVm,
                Double.toString(breakevendaysyearoneD),
                Double.toString(breakevendaysyearfiveD));
    }

    // /////////////////////////////////////////////////////////////////////////
    // LOAD OPENING DATA
    // /////////////////////////////////////////////////////////////////////////

    void LoadOpeningCalcs() {

        // Reads the row whose id is held in tabsMainActivity.globalID; the same id is used again
        // for the update at the end of Calculate.
        calcstable = db.readCalcsTableRow(tabsMainActivity.globalID);

        // Kept as raw strings; each step parses only the ones it needs and falls back to zero, or
        // a default year, when parsing fails.
        startYearETm = calcstable.getStartYear();
        salesYearOneHeadETm = calcstable.getSalesYeaOneHead();
        salesGrowthPercentETm = calcstable.getSalesGrowthPercent();
        COSPercentETm = calcstable.getCOSPercent();
        expensesYearOneHeadETm = calcstable.getExpensesYearOneHead();
        expensesGrowthPercentETm = calcstable.getExpensesGrowthPercent();
        currencysymbolETm = calcstable.getCurrencySymbol();
        customerDaysCreditETm = calcstable.getCustomerDaysCredit();
        supplierDaysCreditETm = calcstable.getSupplierDaysCredit();
        equityCashInjectionETm = calcstable.getEquityCashInjection();

    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE THE 5 YEARS
    // /////////////////////////////////////////////////////////////////////////

    void CalculateYears() {
        // The fixed default is kept whenever the stored start year is empty, null or not an
        // integer, because the empty catch leaves this value untouched.
        int startYearint = 2016;
        try {
            // Integer.parseInt rejects a decimal point or surrounding spaces, so such input also
            // keeps the default.
            startYearint = Integer.parseInt(startYearETm);
        } catch (Exception e) {

        }

        // ///////////////////////////////////////////////
        // Work out the 5 years of the forecast

        yearOneTVm = String.valueOf(startYearint + 0);
        // Consecutive calendar years: a start year Y labels the columns Y, Y+1, Y+2, Y+3 and Y+4.
        yearTwoTVm = String.valueOf(startYearint + 1);
        yearThreeTVm = String.valueOf(startYearint + 2);
        yearFourTVm = String.valueOf(startYearint + 3);
        yearFiveTVm = String.valueOf(startYearint + 4);
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE SALES
    // /////////////////////////////////////////////////////////////////////////

    void CalculateSales() {
        // Both default to zero, so an unparsable head figure gives five zero years and an
        // unparsable growth rate gives five equal years.
        double sales = 0D, salesgrow = 0D;
        try {
            // Double.parseDouble throws on null as well as on bad text; the catch of Exception
            // absorbs both.
            sales = Double.parseDouble(salesYearOneHeadETm);
        } catch (Exception e) {

        }
        try {
            salesgrow = Double.parseDouble(salesGrowthPercentETm);
        } catch (Exception e) {

        }

        // ///////////////////////////////////////////////
        // Work out the 5 years of sales

        salesYearOneTVm = String.valueOf(CalcFutureAmount(sales,
                salesgrow, 0));
        // Year n uses n−1 compounding periods. With 10000 and 10 percent, year two is 10000 × 1.1
        // = 11000 and year three is 10000 × 1.21 = 12100, each truncated to an int before being
        // stored as a string.
        salesYearTwoTVm = String.valueOf(CalcFutureAmount(sales,
                salesgrow, 1));
        salesYearThreeTVm = String.valueOf(CalcFutureAmount(
                sales, salesgrow, 2));
        salesYearFourTVm = String.valueOf(CalcFutureAmount(
                sales, salesgrow, 3));
        salesYearFiveTVm = String.valueOf(CalcFutureAmount(
                sales, salesgrow, 4));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE THE COST OF SALES
    // /////////////////////////////////////////////////////////////////////////

    void CalculateCOS() {
        // Defaults to zero on bad input, which gives zero cost of sales and gross profit equal to
        // sales.
        double cosperc = 0D;
        try {
            cosperc = Double.parseDouble(COSPercentETm);
        } catch (Exception e) {

        }

        // Refreshes the sales doubles from the strings CalculateSales has just written; without
        // this the multiplications below would use zeros or the previous run's figures.
        getDoubleTextViews();

        // The percentage is applied to each year's sales and truncated toward zero; 40 percent of
        // 12100 gives 4840.
        COSYearOneTVm = String.valueOf((int) (salesyearoneD * (cosperc / 100)));
        COSYearTwoTVm = String.valueOf((int) (salesyeartwoD * (cosperc / 100)));
        COSYearThreeTVm = String.valueOf((int) (salesyearthreeD * (cosperc / 100)));
        COSYearFourTVm = String.valueOf((int) (salesyearfourD * (cosperc / 100)));
        COSYearFiveTVm = String.valueOf((int) (salesyearfiveD * (cosperc / 100)));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE THE GROSS PROFIT
    // /////////////////////////////////////////////////////////////////////////

    void CalculateGrossPofit() {
        // Picks up the cost strings just written by CalculateCOS.
        getDoubleTextViews();

        // Both operands come from integer strings, so the difference is already whole and the cast
        // only changes its type. Sales of 12100 less cost of 4840 give 7260.
        grossProfitYearOneTVm = String.valueOf((int) (salesyearoneD - cosyearoneD));
        grossProfitYearTwoTVm = String.valueOf((int) (salesyeartwoD - cosyeartwoD));
        grossProfitYearThreeTVm = String.valueOf((int) (salesyearthreeD - cosyearthreeD));
        grossProfitYearFourTVm = String.valueOf((int) (salesyearfourD - cosyearfourD));
        grossProfitYearFiveTVm = String.valueOf((int) (salesyearfiveD - cosyearfiveD));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE THE EXPENSES
    // /////////////////////////////////////////////////////////////////////////

    void CalculateExpenses() {
        // The same fallbacks as sales: a bad head figure gives zero expenses every year, and a bad
        // growth rate keeps them flat.
        double expenses = 0D, expensesgrow = 0D;
        try {
            expenses = Double.parseDouble(expensesYearOneHeadETm);
        } catch (Exception e) {

        }
        try {
            expensesgrow = Double.parseDouble(expensesGrowthPercentETm);
        } catch (Exception e) {

        }

        // ///////////////////////////////////////////////
        // Work out the 5 years of expenses

        expensesYearOneTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 0));
        // Expenses compound exactly like sales, using their own growth rate.
        expensesYearTwoTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 1));
        expensesYearThreeTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 2));
        expensesYearFourTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 3));
        expensesYearFiveTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 4));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE THE NET PROFIT
    // /////////////////////////////////////////////////////////////////////////

    void CalculateNetPofit() {
        // Refreshes gross profit from CalculateGrossPofit and expenses from CalculateExpenses,
        // which did no parsing of its own.
        getDoubleTextViews();

        // The result is negative when expenses exceed gross profit. The minus sign is carried into
        // the string and later appears in the loss sentences and the net profit row.
        netProfitYearOneTVm = String.valueOf((int) (grossprofityearoneD - expensesyearoneD));
        netProfitYearTwoTVm = String.valueOf((int) (grossprofityeartwoD - expensesyeartwoD));
        netProfitYearThreeTVm = String.valueOf((int) (grossprofityearthreeD - expensesyearthreeD));
        netProfitYearFourTVm = String.valueOf((int) (grossprofityearfourD - expensesyearfourD));
        netProfitYearFiveTVm = String.valueOf((int) (grossprofityearfiveD - expensesyearfiveD));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE THE CASH FROM DEBTORS
    // /////////////////////////////////////////////////////////////////////////

    void CalculateCashFromDebtors() {
        // This calculation uses the formula: (365 minus the number of days'
        // credit) divided by 365 times the sales for the year.Plus the
        // remainder from the previous year.

        double dayscredit = 0D;
        // Unparsable credit days count as zero, which makes receipts equal sales in every year.
        try {
            dayscredit = Double.parseDouble(customerDaysCreditETm);
        } catch (Exception e) {

        }

        // Re-reads all fields; the sales doubles used below are unchanged since CalculateCOS.
        getDoubleTextViews();

        // Year one has no earlier sales to collect, so only the share of its own sales received
        // within the year counts.
        cashFromDebtorsYearOneTVm = String.valueOf((int) (salesyearoneD
                - (salesyearoneD * (dayscredit / 365)) + 0));
        // Each later year adds the part of the previous year's sales still owed at that year's
        // end. With 73 days, a fifth of the year, and sales of 10000 then 11000, year one receives
        // 8000 and year two receives 11000 − 2200 + 2000 = 10800, before truncation. The day count
        // is not range-checked here, so more than 365 days makes the own-year share negative.
        cashFromDebtorsYearTwoTVm = String.valueOf((int) (salesyeartwoD
                - (salesyeartwoD * (dayscredit / 365)) + (salesyearoneD * (dayscredit / 365))));
        cashFromDebtorsYearThreeTVm = String.valueOf((int) (salesyearthreeD
                - (salesyearthreeD * (dayscredit / 365)) + (salesyeartwoD * (dayscredit / 365))));
        cashFromDebtorsYearFourTVm = String.valueOf((int) (salesyearfourD
                - (salesyearfourD * (dayscredit / 365)) + (salesyearthreeD * (dayscredit / 365))));
        cashFromDebtorsYearFiveTVm = String.valueOf((int) (salesyearfiveD
                - (salesyearfiveD * (dayscredit / 365)) + (salesyearfourD * (dayscredit / 365))));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE THE CASH TO CREDITORS
    // /////////////////////////////////////////////////////////////////////////

    void CalculateCashToCreditors() {
        // This calculation uses the formula: (365 minus the number of days'
        // credit) divided by 365 times the COS for the year.Plus the remainder
        // from the previous year.

        double dayscredit = 0D;
        // Supplier credit days, with the same zero fallback on bad input.
        try {
            dayscredit = Double.parseDouble(supplierDaysCreditETm);
        } catch (Exception e) {

        }

        getDoubleTextViews();

        // The same two-part formula as customer receipts, applied to cost of sales instead of
        // sales. Only cost of sales is spread across year ends; expenses are handled separately
        // and paid in their own year.
        cashToCreditorsYearOneTVm = String.valueOf((int) (cosyearoneD
                - (cosyearoneD * (dayscredit / 365)) + 0));
        cashToCreditorsYearTwoTVm = String.valueOf((int) (cosyeartwoD
                - (cosyeartwoD * (dayscredit / 365)) + (cosyearoneD * (dayscredit / 365))));
        cashToCreditorsYearThreeTVm = String.valueOf((int) (cosyearthreeD
                - (cosyearthreeD * (dayscredit / 365)) + (cosyeartwoD * (dayscredit / 365))));
        cashToCreditorsYearFourTVm = String.valueOf((int) (cosyearfourD
                - (cosyearfourD * (dayscredit / 365)) + (cosyearthreeD * (dayscredit / 365))));
        cashToCreditorsYearFiveTVm = String.valueOf((int) (cosyearfiveD
                - (cosyearfiveD * (dayscredit / 365)) + (cosyearfourD * (dayscredit / 365))));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE THE EXPENSES PAID
    // /////////////////////////////////////////////////////////////////////////

    void CalculateExpensesPaid() {
        // Recomputes the same compounded expenses from the inputs, so each paid figure equals that
        // year's expense figure; no credit period applies to expenses.
        double expenses = 0D, expensesgrow = 0D;
        try {
            expenses = Double.parseDouble(expensesYearOneHeadETm);
        } catch (Exception e) {

        }
        try {
            expensesgrow = Double.parseDouble(expensesGrowthPercentETm);
        } catch (Exception e) {

        }

        // ///////////////////////////////////////////////
        // Work out the 5 years of expenses paid

        expensesPaidYearOneTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 0));
        expensesPaidYearTwoTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 1));
        expensesPaidYearThreeTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 2));
        expensesPaidYearFourTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 3));
        expensesPaidYearFiveTVm = String.valueOf(CalcFutureAmount(
                expenses, expensesgrow, 4));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE NET CASH
    // /////////////////////////////////////////////////////////////////////////

    void CalculateNetCash() {
        // Refreshes receipts, supplier payments and expenses paid from the three preceding steps.
        getDoubleTextViews();

        // Receipts of 8000, supplier payments of 3000 and expenses of 4000 give net cash of 1000.
        netCashYearOneTVm = String.valueOf((int) (cashfromdebtorsyearoneD
                - cashtocreditorsyearoneD - expensespaidyearoneD));
        netCashYearTwoTVm = String.valueOf((int) (cashfromdebtorsyeartwoD
                - cashtocreditorsyeartwoD - expensespaidyeartwoD));
        netCashYearThreeTVm = String.valueOf((int) (cashfromdebtorsyearthreeD
                - cashtocreditorsyearthreeD - expensespaidyearthreeD));
        netCashYearFourTVm = String.valueOf((int) (cashfromdebtorsyearfourD
                - cashtocreditorsyearfourD - expensespaidyearfourD));
        netCashYearFiveTVm = String.valueOf((int) (cashfromdebtorsyearfiveD
                - cashtocreditorsyearfiveD - expensespaidyearfiveD));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE THE CASH BROUGHT FORWARD
    // /////////////////////////////////////////////////////////////////////////

    void CalculateCashBF() {
        // Unparsable equity becomes zero, so year one then opens with no cash.
        double equityCashInjection = 0D;
        try {
            equityCashInjection = Double.parseDouble(equityCashInjectionETm);
        } catch (Exception e) {

        }

        // Brings in the net cash figures just written by CalculateNetCash.
        getDoubleTextViews();

        // Year one opens with the equity injection alone.
        cashBFYearOneTVm = String.valueOf((int) (equityCashInjection + 0));
        cashBFYearTwoTVm = String.valueOf((int) (equityCashInjection + netcashyearoneD));
        // Each year opens with the equity plus the net cash of every earlier year. Equity of 5000
        // and net cash of −2000 then 1000 give openings of 5000, 3000 and 4000 for the first three
        // years.
        cashBFYearThreeTVm = String.valueOf((int) (equityCashInjection + netcashyearoneD + netcashyeartwoD));
        cashBFYearFourTVm = String.valueOf((int) (equityCashInjection + netcashyearoneD + netcashyeartwoD + netcashyearthreeD));
        cashBFYearFiveTVm = String.valueOf((int) (equityCashInjection + netcashyearoneD + netcashyeartwoD + netcashyearthreeD + netcashyearfourD));
    }

    // /////////////////////////////////////////////////////////////////////////
    // CALCULATE CASH CARRIED FORWARD
    // /////////////////////////////////////////////////////////////////////////

    void CalculateCashCF() {
        // Refreshes the brought-forward figures just written.
        getDoubleTextViews();

        // Closing cash is the opening figure plus the year's net cash, so each year's
        // carried-forward equals the next year's brought-forward; the example above closes years
        // one and two at 3000 and 4000. These strings are not parsed by getDoubleTextViews, so
        // later checks rebuild the sum from its parts.
        cashCFYearOneTVm = String.valueOf((int) (cashbfyearoneD
                + netcashyearoneD));
        cashCFYearTwoTVm = String.valueOf((int) (cashbfyeartwoD
                + netcashyeartwoD));
        cashCFYearThreeTVm = String.valueOf((int) (cashbfyearthreeD
                + netcashyearthreeD));
        cashCFYearFourTVm = String.valueOf((int) (cashbfyearfourD
                + netcashyearfourD));
        cashCFYearFiveTVm = String.valueOf((int) (cashbfyearfiveD
                + netcashyearfiveD));
    }

    // /////////////////////////////////////////////////////////////////////////
    // WORK OUT THE BREAKEVEN POINT
    // /////////////////////////////////////////////////////////////////////////

    void CalculatateBreakeven() {

        // The "* 100 / 100" cancels out, leaving expenses divided by the gross margin as a
        // fraction. Expenses of 3000 against gross profit of 6000 on sales of 10000 give a margin
        // of 0.6 and breakeven sales of 5000. These are double divisions, so zero sales or zero
        // gross profit produce NaN or infinity rather than an exception.
        breakevensalesyearoneD = expensesyearoneD
                / ((grossprofityearoneD / salesyearoneD * 100) / 100);
        breakevensalesyeartwoD = expensesyeartwoD
                / ((grossprofityeartwoD / salesyeartwoD * 100) / 100);
        breakevensalesyearthreeD = expensesyearthreeD
                / ((grossprofityearthreeD / salesyearthreeD * 100) / 100);
        breakevensalesyearfourD = expensesyearfourD
                / ((grossprofityearfourD / salesyearfourD * 100) / 100);
        breakevensalesyearfiveD = expensesyearfiveD
                / ((grossprofityearfiveD / salesyearfiveD * 100) / 100);

        // Breakeven as a share of actual sales; the example gives 50 percent. Expenses above gross
        // profit push it over 100, and a negative gross profit makes it negative.
        breakevensalespercentyearoneD = (breakevensalesyearoneD / salesyearoneD) * 100;
        breakevensalespercentyeartwoD = (breakevensalesyeartwoD / salesyeartwoD) * 100;
        breakevensalespercentyearthreeD = (breakevensalesyearthreeD / salesyearthreeD) * 100;
        breakevensalespercentyearfourD = (breakevensalesyearfourD / salesyearfourD) * 100;
        breakevensalespercentyearfiveD = (breakevensalesyearfiveD / salesyearfiveD) * 100;

        // Days of trading needed at the year's average daily sales; the example gives 5000 ÷
        // (10000 ÷ 365) = 182.5 days.
        breakevendaysyearoneD = (breakevensalesyearoneD / (salesyearoneD / 365));
        breakevendaysyeartwoD = (breakevensalesyeartwoD / (salesyeartwoD / 365));
        breakevendaysyearthreeD = (breakevensalesyearthreeD / (salesyearthreeD / 365));
        breakevendaysyearfourD = (breakevensalesyearfourD / (salesyearfourD / 365));
        breakevendaysyearfiveD = (breakevensalesyearfiveD / (salesyearfiveD / 365));

        // Breakeven counts as reached only within 0 to 100 percent. A NaN percentage fails both
        // comparisons, so zero sales leave the flag false.
        if (breakevensalespercentyearoneD >= 0
                && breakevensalespercentyearoneD <= 100) {
            isBreakevenyearone = true;
        } else {
            isBreakevenyearone = false;
        }
        if (breakevensalespercentyearfiveD >= 0
                && breakevensalespercentyearfiveD <= 100) {
            isBreakevenyearfive = true;
        } else {
            isBreakevenyearfive = false;
        }

    }

    // /////////////////////////////////////////////////////////////////////////
    // WORK OUT THE YEAR THE BUSINESS BECOMES PROFITABLE
    // /////////////////////////////////////////////////////////////////////////

    String CalculateInProfitYear() {
        // Starts from the no-profit text. The checks then run from year five down, each match
        // overwriting the one before, so the earliest profitable year is reported even if later
        // years fall back into loss.
        String statement = "The_business_proves_there_is_viable_demand_for_its_offer_but_it_does_not_Str overall profit is not achieved during the period of the plan. This is not unusual for this_our_type_of_business_STR where the emphasis is on gaining a solid customer base and long term development.";
        // Reads the net profit doubles from the last getDoubleTextViews call, so this must run
        // after CalculateNetPofit.
        if (netprofityearfiveD > 0) {
            statement = "The_business_becomesSTR profitable in year five"
                    + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_modelSTR. This will provide a solid financial foundation to develop its_Company_STR "
                    + "plans.";
        }
        if (netprofityearfourD > 0) {
            statement = "The_business_becomesSTR profitable in year four"
                    + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_modelSTR. This will provide a solid financial foundation to develop its_Company_STR "
                    + "plans.";
        }
        if (netprofityearthreeD > 0) {
            statement = "The_business_becomesSTR profitable in year three"
                    + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_modelSTR. This will provide a solid financial foundation to develop its_Company_STR "
                    + "plans.";
        }
        if (netprofityeartwoD > 0) {
            statement = "The_business_becomesSTR profitable in year two"
                    + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_modelSTR. This will provide a solid financial foundation to develop its_Company_STR "
                    + "plans.";
        }
        if (netprofityearoneD > 0) {
            statement = "The_business_becomesSTR profitable in year one"
                    + " of the plan, which is earlier than many similar rivals and demonstrates the strength of the_business_modelSTR. This will provide a solid financial foundation to develop its_Company_STR "
                    + "plans.";
        }
        return statement;
    }

    // /////////////////////////////////////////////////////////////////////////
    // WORK OUT THE FIRST YEAR WITH POSITIVE NET CASH
    // /////////////////////////////////////////////////////////////////////////

    String CalculatePositiveCashGenYear() {
        String statement = "The_business_does_not_STR generate a positive cash position as the financial plan stands, but the intention is to raise extra funds to support the working capital. This_is_felt_to_be_a_worthwhile_STR"
                + "investment given the predicted demand and growth. ";
        if (netcashyearfiveD > 0) {
            statement = "five";
        }
        if (netcashyearfourD > 0) {
            statement = "four";
        }
        if (netcashyearthreeD > 0) {
            statement = "three";
        }
        if (netcashyeartwoD > 0) {
            statement = "two";
        }
        if (netcashyearoneD > 0) {
            statement = "one";
        }

        return statement;
    }

    // /////////////////////////////////////////////////////////////////////////
    // WORK OUT THE CASHCFWD POSITIVE YEAR
    // /////////////////////////////////////////////////////////////////////////

    String CalculatePositiveCashCFwDYear() {
        // Carried-forward cash is rebuilt here as brought forward plus net cash. The checks run
        // from year five down, so the earliest positive year is the one named. Every sentence
        // quotes the year five carried-forward figure, whichever year it names, so a year is named
        // only while year five is positive too. Otherwise the default text stays.
        String statement = "The_business_does_not_STR generate a positive cash position as the financial plan stands, but the intention is to raise extra funds to support the working capital. "
                + "This_is_felt_to_be_a_worthwhile_STR"
                + "investment given the predicted demand and growth. ";
        if (cashbfyearfiveD + netcashyearfiveD > 0) {
            // Quotes the carried-forward string written by CalculateCashCF, so this method must
            // run after it. That string and the tested sum come from the same integers, so the
            // quoted figure matches the test.
            statement = "The_business_achieves_STR a positive cash carried forward position in year five. By the end of the five years the_business_has_STR a positive cash position of "
                    + currencysymbolETm + cashCFYearFiveTVm
                    + ". This shows the robustness of the_business_our_STR and its_Company_STR ability to generate cash to support future plans.";
        }
        if (cashbfyearfourD + netcashyearfourD > 0 && cashbfyearfiveD + netcashyearfiveD > 0) {
            statement = "The_business_achieves_STR a positive cash carried forward position in year four. By the end of the five years the_business_has_STR a positive cash position of "
                    + currencysymbolETm + cashCFYearFiveTVm
                    + ". This shows the robustness of the_business_our_STR and its_Company_STR ability to generate cash to support future plans.";
        }
        if (cashbfyearthreeD + netcashyearthreeD > 0 && cashbfyearfiveD + netcashyearfiveD > 0) {
            statement = "The_business_achieves_STR a positive cash carried forward position in year three. By the end of the five years the_business_has_STR a positive cash position of "
                    + currencysymbolETm + cashCFYearFiveTVm
                    + ". This shows the robustness of the_business_our_STR and its_Company_STR ability to generate cash to support future plans.";
        }
        if (cashbfyeartwoD + netcashyeartwoD > 0 && cashbfyearfiveD + netcashyearfiveD > 0) {
            statement = "The_business_achieves_STR a positive cash carried forward position in year two. By the end of the five years the_business_has_STR a positive cash position of "
                    + currencysymbolETm + cashCFYearFiveTVm
                    + ". This shows the robustness of the_business_our_STR and its_Company_STR ability to generate cash to support future plans.";
        }
        if (cashbfyearoneD + netcashyearoneD > 0 && cashbfyearfiveD + netcashyearfiveD > 0) {
            statement = "The_business_achieves_STR a positive cash carried forward position in year one. By the end of the five years the_business_has_STR a positive cash position of "
                    + currencysymbolETm + cashCFYearFiveTVm
                    + ". This shows the robustness of the_business_our_STR and its_Company_STR ability to generate cash to support future plans.";
        }
        return statement;
    }

    // /////////////////////////////////////////////////////////////////////////
    // WORK OUT WHETHER YEAR ONE HAS PROFIT OR LOSS
    // /////////////////////////////////////////////////////////////////////////

    String CalculateProfitOrLossInYearOne() {
        // Net profit is parsed from an integer string and so is never NaN; exactly one of the
        // three comparisons holds, and the initial text is always replaced.
        String statement = "Profit";
        if (netprofityearoneD > 0) {
            // The phrases start with a space and an article because the caller places them
            // straight after the word "and".
            statement = " a net profit of " + currencysymbolETm + netProfitYearOneTVm;
        }
        if (netprofityearoneD == 0) {
            statement = " a zero profit";
        }
        if (netprofityearoneD < 0) {
            // The string already carries its minus sign, so a loss of 1200 reads as the currency
            // symbol followed by -1200.
            statement = " a net loss of " + currencysymbolETm + netProfitYearOneTVm;
        }
        return statement;
    }

    // /////////////////////////////////////////////////////////////////////////
    // WORK OUT WHETHER YEAR THREE HAS PROFIT OR LOSS
    // /////////////////////////////////////////////////////////////////////////

    String CalculateProfitOrLossInYearThree() {
        // The same three-way choice as year one, using year three's figures.
        String statement = "Profit";
        if (netprofityearthreeD > 0) {
            statement = " a net profit of " + currencysymbolETm + netProfitYearThreeTVm;
        }
        if (netprofityearthreeD == 0) {
            statement = " a zero profit";
        }
        if (netprofityearthreeD < 0) {
            statement = " a net loss of " + currencysymbolETm + netProfitYearThreeTVm;
        }
        return statement;
    }

    // /////////////////////////////////////////////////////////////////////////
    // WORK OUT WHETHER YEAR FIVE HAS PROFIT OR LOSS
    // /////////////////////////////////////////////////////////////////////////

    String CalculateProfitOrLossInYearFive() {
        // The same three-way choice again for the final year; financialForecastText uses it in the
        // closing sentence of the income paragraph.
        String statement = "Profit";
        if (netprofityearfiveD > 0) {
            statement = " a net profit of " + currencysymbolETm + netProfitYearFiveTVm;
        }
        if (netprofityearfiveD == 0) {
            statement = " a zero profit";
        }
        if (netprofityearfiveD < 0) {
            statement = " a net loss of " + currencysymbolETm + netProfitYearFiveTVm;
        }
        return statement;
    }

    // ///////////////////////////////////
    // CALCULATION OF EXPONENTIAL FUTURE
    // AMOUNTS
    // ///////////////////////////////////

    int CalcFutureAmount(Double startingPrincipal, double annualInterestRate,
                         double numberOfYears) {
        // Compounds the principal by the percentage rate for the given number of years and
        // truncates toward zero. The Double parameter is unboxed, so a null argument would throw
        // NullPointerException; the callers pass primitives. The cast clamps results beyond the
        // int range to Integer.MAX_VALUE or MIN_VALUE and turns NaN into 0. A rate of −100 percent
        // keeps the principal in year one and gives zero from year two.
        int futureVal = (int) (startingPrincipal * Math.pow(
                (annualInterestRate / 100) + 1, numberOfYears));
        return futureVal;
    }

    // ////////////////////////////////////////////
    // RETURN THE TEXTVIEWS AS DOUBLE
    // ////////////////////////////////////////////
    void getDoubleTextViews() {

        // Parses every string result, whether or not its step has run yet. Unwritten fields still
        // hold their initial "0" and written ones are always integer strings, so these unguarded
        // parses succeed. Because it rereads everything, calling it after a step is what makes
        // that step's output visible to the next one; year labels and carried-forward strings are
        // not parsed.
        salesyearoneD = Double.parseDouble(salesYearOneTVm);

        salesyeartwoD = Double.parseDouble(salesYearTwoTVm);

        salesyearthreeD = Double.parseDouble(salesYearThreeTVm);

        salesyearfourD = Double.parseDouble(salesYearFourTVm);

        salesyearfiveD = Double.parseDouble(salesYearFiveTVm);

        cosyearoneD = Double.parseDouble(COSYearOneTVm);

        cosyeartwoD = Double.parseDouble(COSYearTwoTVm);

        cosyearthreeD = Double.parseDouble(COSYearThreeTVm);

        cosyearfourD = Double.parseDouble(COSYearFourTVm);

        cosyearfiveD = Double.parseDouble(COSYearFiveTVm);

        grossprofityearoneD = Double.parseDouble(grossProfitYearOneTVm);

        grossprofityeartwoD = Double.parseDouble(grossProfitYearTwoTVm);

        grossprofityearthreeD = Double.parseDouble(grossProfitYearThreeTVm);

        grossprofityearfourD = Double.parseDouble(grossProfitYearFourTVm);

        grossprofityearfiveD = Double.parseDouble(grossProfitYearFiveTVm);

        expensesyearoneD = Double.parseDouble(expensesYearOneTVm);

        expensesyeartwoD = Double.parseDouble(expensesYearTwoTVm);

        expensesyearthreeD = Double.parseDouble(expensesYearThreeTVm);

        expensesyearfourD = Double.parseDouble(expensesYearFourTVm);

        expensesyearfiveD = Double.parseDouble(expensesYearFiveTVm);

        netprofityearoneD = Double.parseDouble(netProfitYearOneTVm);

        netprofityeartwoD = Double.parseDouble(netProfitYearTwoTVm);

        netprofityearthreeD = Double.parseDouble(netProfitYearThreeTVm);

        netprofityearfourD = Double.parseDouble(netProfitYearFourTVm);

        netprofityearfiveD = Double.parseDouble(netProfitYearFiveTVm);

        cashfromdebtorsyearoneD = Double.parseDouble(cashFromDebtorsYearOneTVm);

        cashfromdebtorsyeartwoD = Double.parseDouble(cashFromDebtorsYearTwoTVm);

        cashfromdebtorsyearthreeD = Double
                .parseDouble(cashFromDebtorsYearThreeTVm);

        cashfromdebtorsyearfourD = Double
                .parseDouble(cashFromDebtorsYearFourTVm);

        cashfromdebtorsyearfiveD = Double
                .parseDouble(cashFromDebtorsYearFiveTVm);

        cashtocreditorsyearoneD = Double
                .parseDouble(cashToCreditorsYearOneTVm);

        cashtocreditorsyeartwoD = Double
                .parseDouble(cashToCreditorsYearTwoTVm);

        cashtocreditorsyearthreeD = Double
                .parseDouble(cashToCreditorsYearThreeTVm);

        cashtocreditorsyearfourD = Double
                .parseDouble(cashToCreditorsYearFourTVm);

        cashtocreditorsyearfiveD = Double
                .parseDouble(cashToCreditorsYearFiveTVm);

        expensespaidyearoneD = Double.parseDouble(expensesPaidYearOneTVm);

        expensespaidyeartwoD = Double.parseDouble(expensesPaidYearTwoTVm);

        expensespaidyearthreeD = Double.parseDouble(expensesPaidYearThreeTVm);

        expensespaidyearfourD = Double.parseDouble(expensesPaidYearFourTVm);

        expensespaidyearfiveD = Double.parseDouble(expensesPaidYearFiveTVm);

        netcashyearoneD = Double.parseDouble(netCashYearOneTVm);

        netcashyeartwoD = Double.parseDouble(netCashYearTwoTVm);

        netcashyearthreeD = Double.parseDouble(netCashYearThreeTVm);

        netcashyearfourD = Double.parseDouble(netCashYearFourTVm);

        netcashyearfiveD = Double.parseDouble(netCashYearFiveTVm);

        cashbfyearoneD = Double.parseDouble(cashBFYearOneTVm);

        cashbfyeartwoD = Double.parseDouble(cashBFYearTwoTVm);

        cashbfyearthreeD = Double.parseDouble(cashBFYearThreeTVm);

        cashbfyearfourD = Double.parseDouble(cashBFYearFourTVm);

        cashbfyearfiveD = Double.parseDouble(cashBFYearFiveTVm);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // UPDATE THE FINANCIAL FORECAST TEXT
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    String financialForecastText() {
        // The income narrative inserts the same integer strings shown in the table, each prefixed
        // by the currency symbol. The growth sentence quotes the raw growth input exactly as
        // stored, not a parsed number.
        String FinancialForecast = "<br><br>Table 1 below shows a_our_STR projected income statement for the five years of the plan. This demonstrates how the_targets_STR will be achieved. The_projections_STR "
                + "have been carefully constructed and are based upon realistic assumptions (see appendix A).<br><br>In "
                + "the first year of the plan businessName_will_lower_STR achieve sales of "
                + currencysymbolETm
                + salesYearOneTVm
                + ", a "
                + "gross profit of "
                + currencysymbolETm
                + grossProfitYearOneTVm
                + " and "
                + CalculateProfitOrLossInYearOne()
                + ". In "
                + yearThreeTVm
                + ", midway through the_planSTR, the_business_our_STR will achieve sales of "
                + currencysymbolETm
                + salesYearThreeTVm
                + ", a gross profit of "
                + currencysymbolETm
                + grossProfitYearThreeTVm
                + " and "
                + CalculateProfitOrLossInYearThree()
                + ". By the end of the_planSTR the_business_our_STR will achieve sales of "
                + currencysymbolETm
                + salesYearFiveTVm
                + ", a gross profit of "
                + currencysymbolETm
                + grossProfitYearFiveTVm
                + " and "
                + CalculateProfitOrLossInYearFive()
                + ".<br><br>The figures demonstrate an_impressive_growth_STR in sales and gross profit during the period of the plan."
                + CalculateInProfitYear()
                + " The average sales growth of "
                + salesGrowthPercentETm
                + " percent across the period is healthy and demonstrates the potential of the_business_our_STR. The predicted sales and growth are realistic given the_strengths_of_the_business_STR "
                + "and the attractiveness of the market.<br><br>";

        // A header row reused by all three tables. Each year is left-padded with dots to eight
        // characters so the columns line up in the monospaced text.
        String YearsMarker = "<br><b><tt>Years........ "
                + padString(yearOneTVm, 8, ".") + " "
                + padString(yearTwoTVm, 8, ".") + " "
                + padString(yearThreeTVm, 8, ".") + " "
                + padString(yearFourTVm, 8, ".") + " "
                + padString(yearFiveTVm, 8, ".") + "</tt></b><br><br>";
        // 58 equals signs span the 14-character label column plus five 8-character values and
        // their four separating spaces: 14 + 40 + 4 = 58.
        String IncomeStatementMarker = "<tt>" + repeatString("=", 58)
                + "</tt><br>";

        // Each row label, ignoring its bold tags, takes 14 characters so that values start in the
        // same column. A value longer than eight characters is not cut and pushes the later
        // columns right.
        String Sales = "<b><tt>Sales</b>........ "
                + padString(salesYearOneTVm, 8, ".") + " "
                + padString(salesYearTwoTVm, 8, ".") + " "
                + padString(salesYearThreeTVm, 8, ".") + " "
                + padString(salesYearFourTVm, 8, ".") + " "
                + padString(salesYearFiveTVm, 8, ".") + "</tt><br>";
        // The dashed line under cost of sales marks gross profit as a subtotal of the two rows
        // above it.
        String COS = "<b><tt>Cost of Sales</b> "
                + padString(COSYearOneTVm, 8, ".") + " "
                + padString(COSYearTwoTVm, 8, ".") + " "
                + padString(COSYearThreeTVm, 8, ".") + " "
                + padString(COSYearFourTVm, 8, ".") + " "
                + padString(COSYearFiveTVm, 8, ".")
                + "<br>..............--------------------------------------------</tt><br>";
        String GrossProfit = "<b><tt>Gross Profit</b>. "
                + padString(grossProfitYearOneTVm, 8, ".") + " "
                + padString(grossProfitYearTwoTVm, 8, ".") + " "
                + padString(grossProfitYearThreeTVm, 8, ".") + " "
                + padString(grossProfitYearFourTVm, 8, ".") + " "
                + padString(grossProfitYearFiveTVm, 8, ".")
                + "<br>..............--------------------------------------------</tt><br>   ";
        String Expenses = "<br><b><tt>Expenses</b>..... "
                + padString(expensesYearOneTVm, 8, ".") + " "
                + padString(expensesYearTwoTVm, 8, ".") + " "
                + padString(expensesYearThreeTVm, 8, ".") + " "
                + padString(expensesYearFourTVm, 8, ".") + " "
                + padString(expensesYearFiveTVm, 8, ".")
                + "<br><br>..............--------------------------------------------</tt><br> ";
        // Net profit closes the income table, with a rule under it like the subtotal above.
        String NetProfit = "<tt><b>Net Profit</b>... "
                + padString(netProfitYearOneTVm, 8, ".") + " "
                + padString(netProfitYearTwoTVm, 8, ".") + " "
                + padString(netProfitYearThreeTVm, 8, ".") + " "
                + padString(netProfitYearFourTVm, 8, ".") + " "
                + padString(netProfitYearFiveTVm, 8, ".")
                + "<br>..............--------------------------------------------</tt><br><br>  ";

        // A caption placed after its table in the assembled text, naming the first and last year
        // and the currency symbol.
        String Table1Marker = "<u>Table 1: Income Statement Forecast "
                + yearOneTVm + " to " + yearFiveTVm + " (" + currencysymbolETm
                + ").</u><br><br>";

        // The cash narrative embeds the credit-day inputs exactly as stored rather than the parsed
        // numbers. It then appends the carried-forward sentence chosen by
        // CalculatePositiveCashCFwDYear.
        String CashFlowmarker = "Table 2 below shows a_our_STR "
                + "projected cash flow for the five years of the plan. This demonstrates "
                + " the_liquidity_of_the_business_STR during the period."
                + "<br><br>businesssNameSTR"
                + "_has_cap_STR"
                + " based the cash flow on the assumption that they_STR will be offering customers "
                + customerDaysCreditETm
                + " days credit. This is in line with industry norms and should be competitive within the market."
                + " Suppliers are assumed to offer "
                + supplierDaysCreditETm
                + " days credit. This is also realistic given the current practice "
                + "within the industry. " + CalculatePositiveCashCFwDYear()
                + " <br><br>";

        String CashFlowStatementMarker = "<tt>" + repeatString("=", 58)
                + "</tt><br>";
        // A/R is the cash received from customers and A/P the cash paid to suppliers.
        String CashFromDebtors = "<b><tt>Cash from A/R</b> "
                + padString(cashFromDebtorsYearOneTVm, 8, ".") + " "
                + padString(cashFromDebtorsYearTwoTVm, 8, ".") + " "
                + padString(cashFromDebtorsYearThreeTVm, 8, ".") + " "
                + padString(cashFromDebtorsYearFourTVm, 8, ".") + " "
                + padString(cashFromDebtorsYearFiveTVm, 8, ".") + "</tt><br>";
        String CashToCreditors = "<b><tt>Cash to A/P</b>.. "
                + padString(cashToCreditorsYearOneTVm, 8, ".") + " "
                + padString(cashToCreditorsYearTwoTVm, 8, ".") + " "
                + padString(cashToCreditorsYearThreeTVm, 8, ".") + " "
                + padString(cashToCreditorsYearFourTVm, 8, ".") + " "
                + padString(cashToCreditorsYearFiveTVm, 8, ".") + "</tt>";
        String Netcash = "<b><tt>Net Cash</b>..... "
                + padString(netCashYearOneTVm, 8, ".") + " "
                + padString(netCashYearTwoTVm, 8, ".") + " "
                + padString(netCashYearThreeTVm, 8, ".") + " "
                + padString(netCashYearFourTVm, 8, ".") + " "
                + padString(netCashYearFiveTVm, 8, ".")
                + "<br>..............--------------------------------------------</tt><br> <br>  ";
        // In the assembled table this row is placed before net cash, so net cash sits below the
        // three rows it is made from. Its leading break also ends the supplier row, which has none
        // of its own.
        String ExpensesPaid = "<br><b><tt>Expenses Paid</b> "
                + padString(expensesPaidYearOneTVm, 8, ".") + " "
                + padString(expensesPaidYearTwoTVm, 8, ".") + " "
                + padString(expensesPaidYearThreeTVm, 8, ".") + " "
                + padString(expensesPaidYearFourTVm, 8, ".") + " "
                + padString(expensesPaidYearFiveTVm, 8, ".")
                + "<br>..............--------------------------------------------</tt><br>";
        // The opening-cash row, followed by the closing-cash row; with whole numbers, each closing
        // figure repeats the next column's opening figure.
        String CashBF = "<tt><b>Cash B/Fwd</b>... "
                + padString(cashBFYearOneTVm, 8, ".") + " "
                + padString(cashBFYearTwoTVm, 8, ".") + " "
                + padString(cashBFYearThreeTVm, 8, ".") + " "
                + padString(cashBFYearFourTVm, 8, ".") + " "
                + padString(cashBFYearFiveTVm, 8, ".")
                + "<br>..............--------------------------------------------</tt><br>  ";
        String CashCF = "<tt><b>Cash C/Fwd</b>... "
                + padString(cashCFYearOneTVm, 8, ".") + " "
                + padString(cashCFYearTwoTVm, 8, ".") + " "
                + padString(cashCFYearThreeTVm, 8, ".") + " "
                + padString(cashCFYearFourTVm, 8, ".") + " "
                + padString(cashCFYearFiveTVm, 8, ".")
                + "<br>..............--------------------------------------------</tt><br>  ";

        String TableMarker2 = "<br><u>Table 2: Cash Flow Forecast "
                + yearOneTVm + " to " + yearFiveTVm + " (" + currencysymbolETm
                + ")</u> ";

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // WRITE THE BREAKEVEN MARKER
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        String Breakevenmarker = "<br><br>Table 3 below shows a projected breakeven analysis for "
                + "the period of the plan. This shows the sales level that must be "
                + "achieved each year for the business to cover costs.<br><br>";

        // The four branches cover every combination of the two flags, so the default text above is
        // always replaced. Breakeven sales and days are truncated toward zero for display.
        if (isBreakevenyearone == true && isBreakevenyearfive == true) // BREAKEVEN YEAR ONE AND YEAR FIVE
        {
            Breakevenmarker = "<br><br>Table 3 below shows a projected breakeven analysis for "
                    + "the period of the plan. This shows the sales level that must be "
                    + "achieved each year for the business to cover costs."
                    + "<br><br>The analysis shows that in the first year sales of "
                    + currencysymbolETm
                    + String.valueOf((int) breakevensalesyearoneD)
                    + " are needed to breakeven. This is achieved in "
                    + String.valueOf((int) breakevendaysyearoneD)
                    + " days of trading. In year five "
                    + currencysymbolETm
                    + String.valueOf((int) breakevensalesyearfiveD)
                    + " of sales are needed to breakeven. This is achieved in "
                    + String.valueOf((int) breakevendaysyearfiveD)
                    + " days of trading. The figures here demonstrate a healthy situation where breakeven is easily achieved. The "
                    + "management team will continue to monitor the breakeven figures for "
                    + "the business during the period of the plan.<br><br>";
        } else if (isBreakevenyearone == true && isBreakevenyearfive == false) // BREAKEVEN YEAR ONE AND NO BREAKEVEN YEAR FIVE
        {
            // Year-five breakeven sales are quoted here even though the flag says they fall
            // outside 0 to 100 percent of that year's sales.
            Breakevenmarker = "<br><br>Table 3 below shows a projected breakeven analysis for "
                    + "the period of the plan. This shows the sales level that must be "
                    + "achieved each year for the business to cover costs."
                    + "<br><br>The analysis shows that in the first year sales of "
                    + currencysymbolETm
                    + String.valueOf((int) breakevensalesyearoneD)
                    + " are needed to breakeven. This is achieved in "
                    + String.valueOf((int) breakevendaysyearoneD)
                    + " days of trading. In year five "
                    + currencysymbolETm
                    + String.valueOf((int) breakevensalesyearfiveD)
                    + " of sales are needed to breakeven. This is not achieved. The figures here show a slightly negative trend with the business "
                    + "moving from breakeven in the first year to not achieving breakeven later in the plan. It is not unusual for a business in this sector "
                    + "to show this trend. The management team will continue to monitor the breakeven"
                    + " figures for the business during the period of the plan and endevaour to take steps to reverse the trend.<br><br>";
        } else if (isBreakevenyearone == false && isBreakevenyearfive == true) // NO BREAKEVEN YEAR ONE AND BREAKEVEN YEAR FIVE
        {
            // Only year-five figures are quoted, since year one's are outside the accepted range.
            Breakevenmarker = "<br><br>Table 3 below shows a projected breakeven analysis for "
                    + "the period of the plan. This shows the sales level that must be "
                    + "achieved each year for the business to cover costs."
                    + "<br><br>The analysis shows that the business does not achieve breakeven in the first year. By year five the business is achieving sales beyond the breakeven of "
                    // BREAKEVEN YEAR FIVE
                    + currencysymbolETm
                    + String.valueOf((int) breakevensalesyearfiveD)
                    + ". Breakeven sales are achieved in "
                    + String.valueOf((int) breakevendaysyearfiveD)
                    + " days of trading. The figures here show a positive trend with the business "
                    + "moving from not achieving breakeven in the first year to breakeven later in the plan. It is not unusual for a business in this sector "
                    + "to take time achieve breakeven. The management team will continue "
                    + "to monitor the breakeven figures for the business during the period "
                    + "of the plan.<br><br>";
        } else if (isBreakevenyearone == false && isBreakevenyearfive == false) // NO BREAKEVEN YEAR ONE AND NO BREAKEVEN YEAR FIVE
        {
            Breakevenmarker = "<br><br>Table 3 below shows a projected breakeven analysis for "
                    + "the period of the plan. This shows the sales level that must be "
                    + "achieved each year for the business to cover costs."
                    + "<br><br>The analysis shows that the business does not achieve breakeven during the five years of the plan. This is not ideal, but it is not unusual for a business "
                    + "in this sector to take time achieve breakeven. The management team will continue "
                    + "to monitor the breakeven figures for the business during the period "
                    + "of the plan and take steps to improve the siutation.<br><br>";
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // WRITE THE BREAKEVEN RESULTS
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        String BreakevenMarker = "<tt>" + repeatString("=", 58)
                + "</tt><br>";

        // The breakeven rows print the unrounded doubles, each truncated by an int cast. NaN shows
        // as 0, and positive infinity as Integer.MAX_VALUE, which is wider than the
        // eight-character column.
        String Breakevensales = "<b><tt>B/E Sales</b>.... "
                + padString(String.valueOf((int) breakevensalesyearoneD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevensalesyeartwoD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevensalesyearthreeD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevensalesyearfourD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevensalesyearfiveD), 8, ".")
                + "</tt><br>";

        String Breakevensalespercent = "<b><tt>B/E Sales %</b>.. "
                + padString(
                String.valueOf((int) breakevensalespercentyearoneD), 8, ".")
                + " "
                + padString(
                String.valueOf((int) breakevensalespercentyeartwoD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevensalespercentyearthreeD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevensalespercentyearfourD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevensalespercentyearfiveD), 8, ".") + "</tt><br>";

        String Breakevendays = "<b><tt>B/E Days</b>..... "
                + padString(String.valueOf((int) breakevendaysyearoneD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevendaysyeartwoD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevendaysyearthreeD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevendaysyearfourD), 8, ".")
                + " "
                + padString(String.valueOf((int) breakevendaysyearfiveD), 8, ".") + "</tt><br>";

        String TableMarker3 = "<br><u>Table 3: Breakeven Forecast "
                + yearOneTVm + " to " + yearFiveTVm + " (" + currencysymbolETm
                + ")</u> ";

        // The four branches below test the same two conditions, each split into greater than zero
        // and zero or less, on values parsed from integers, so one branch always assigns the
        // summary.
        String summary = "";

        // Year-five carried-forward is rebuilt as brought-forward plus net cash, because
        // carried-forward doubles are not parsed.
        if (netprofityearfiveD > 0 && cashbfyearfiveD + netcashyearfiveD > 0) {
            summary = "<br><br>In summary, businessName_has_lower_STR constructed"
                    + " methodical financial forecasts that show a resilient cash flow"
                    + " and attractive profit in the final year.";
        } else if (netprofityearfiveD > 0
                && cashbfyearfiveD + netcashyearfiveD <= 0) {
            summary = "<br><br>In summary, businessName_has_lower_STR constructed"
                    + " methodical financial forecasts that show an attractive profit"
                    + " in the final year. The cashflow is not ideal, but the management team have plans to improve these figures. ";
        } else if (netprofityearfiveD <= 0
                && cashbfyearfiveD + netcashyearfiveD > 0) {
            summary = "<br><br>In summary, businessName_has_lower_STR constructed"
                    + " methodical financial forecasts that show a resilient cash flow."
                    + " The profit in the final year is not ideal, but the management team have plans to improve these figures.";
        } else if (netprofityearfiveD <= 0
                && cashbfyearfiveD + netcashyearfiveD <= 0) {
            summary = "<br><br>In summary, businessName_has_lower_STR constructed"
                    + " methodical financial forecasts. The cashflow and profit are not ideal, but the management team have plans to improve these figures ";
        }

        // Tables are shrunk more on smaller screens
        String fontSize4 = "";
        String endFontSize4 = "";
        // This needs the context set by Calculate. The size bits of screenLayout decide the
        // shrinking: one small tag on large and extra-large screens and two on normal and small
        // ones. An undefined size leaves the tables at full size.
        Configuration config = context.getResources().getConfiguration();
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            fontSize4 = "<small>";
            endFontSize4 = "</small>";
        }
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            fontSize4 = "<small>";
            endFontSize4 = "</small>";
        }
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            fontSize4 = "<small><small>";
            endFontSize4 = "</small></small>";
        }
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            fontSize4 = "<small><small>";
            endFontSize4 = "</small></small>";
        }

        // Three sections, each opened and closed by the same marker string. Each holds its
        // narrative, its shrunk table and then its caption. The year header is shared by all three
        // tables, and the summary ends the breakeven section.
        FinancialForecast = "financeMarker1"
                + FinancialForecast
                + fontSize4
                + IncomeStatementMarker
                + "<b><tt>INCOME STATEMENT</tt></b><br> "
                + IncomeStatementMarker + YearsMarker + Sales + COS
                + GrossProfit + Expenses + NetProfit + endFontSize4
                + Table1Marker + "financeMarker1" + "financeMarker2"
                + CashFlowmarker
                + fontSize4
                + CashFlowStatementMarker
                + "<b><tt>CASH FLOW</tt></b><br> "
                + CashFlowStatementMarker + YearsMarker + CashFromDebtors
                + CashToCreditors + ExpensesPaid + Netcash + CashBF
                + CashCF + endFontSize4 + TableMarker2 + "financeMarker2"
                + "financeMarker3" + Breakevenmarker + fontSize4
                + BreakevenMarker + "<b><tt>BREAKEVEN ANALYSIS</tt></b><br> "
                + BreakevenMarker + YearsMarker + Breakevensales
                + Breakevensalespercent + Breakevendays + endFontSize4
                + TableMarker3 + summary + "financeMarker3";

        return FinancialForecast;
    }

    /**
     * Prepends the pad string once per missing character. "12100" padded to 8 with "." becomes
     * "...12100". When the source is already that long or longer, the loop runs zero times and the
     * source comes back unchanged. A pad of more than one character would overshoot the length,
     * and a null source would throw.
     */
    String padString(String source, int length, String pad) {
        int needMore;
        String padding = "";
        String target = "";

        needMore = length - source.length();

        for (int p = 0; p < needMore; p++) {
            padding += pad;
        }
        target = padding + source;
        return target;
    }

    /**
     * Concatenates the source the given number of times; 58 copies of "=" make the table rule, and
     * a length of zero or less gives an empty string.
     */
    String repeatString(String source, int length) {

        String target = "";

        for (int p = 0; p < length; p++) {
            target += source;
        }
        return target;
    }

}
