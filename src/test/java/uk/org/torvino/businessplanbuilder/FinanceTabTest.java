/*
 * Tests tab 4 by typing its ten inputs and comparing every shown forecast cell with figures the
 * test recomputes from the rules in its comments, then reads the saved CalcsTable row for the
 * inputs, computed columns, breakeven days and forecast sentence. Further tests cover the over-100
 * percent warnings, fallbacks for unreadable input, the cash-position sentence, CalculateFinance
 * rebuilding the same figures from saved inputs alone, and the finance section of the plan text
 * that showFormalPlan builds for four profit shapes in each voice and tone. The view-id arrays
 * hold one cell per forecast year, index 0 being year one.
 */
package uk.org.torvino.businessplanbuilder;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tab 4, THE FINANCE: the five-year forecast, its warnings, its fallbacks and the plan's recalculation. */
public class FinanceTabTest extends AppTestBase {

    /**
     * Each array is one row of the forecast table, year one to year five, so index y is year y +
     * 1.
     */
    private static final int[] SALES = {R.id.salesYearOne, R.id.salesYearTwo, R.id.salesYearThree, R.id.salesYearFour, R.id.salesYearFive};
    private static final int[] COS = {R.id.COSYearOne, R.id.COSYearTwo, R.id.COSYearThree, R.id.COSYearFour, R.id.COSYearFive};
    private static final int[] GROSS = {R.id.grossProfitYearOne, R.id.grossProfitYearTwo, R.id.grossProfitYearThree, R.id.grossProfitYearFour, R.id.grossProfitYearFive};
    private static final int[] EXPENSES = {R.id.expensesYearOne, R.id.expensesYearTwo, R.id.expensesYearThree, R.id.expensesYearFour, R.id.expensesYearFive};
    private static final int[] NET = {R.id.netProfitYearOne, R.id.netProfitYearTwo, R.id.netProfitYearThree, R.id.netProfitYearFour, R.id.netProfitYearFive};
    private static final int[] FROM_DEBTORS = {R.id.cashFromDebtorsYearOne, R.id.cashFromDebtorsYearTwo, R.id.cashFromDebtorsYearThree, R.id.cashFromDebtorsYearFour, R.id.cashFromDebtorsYearFive};
    private static final int[] TO_CREDITORS = {R.id.cashToCreditorsYearOne, R.id.cashToCreditorsYearTwo, R.id.cashToCreditorsYearThree, R.id.cashToCreditorsYearFour, R.id.cashToCreditorsYearFive};
    private static final int[] PAID = {R.id.expensesPaidYearOne, R.id.expensesPaidYearTwo, R.id.expensesPaidYearThree, R.id.expensesPaidYearFour, R.id.expensesPaidYearFive};
    private static final int[] NET_CASH = {R.id.netCashYearOne, R.id.netCashYearTwo, R.id.netCashYearThree, R.id.netCashYearFour, R.id.netCashYearFive};
    private static final int[] BF = {R.id.cashBFYearOne, R.id.cashBFYearTwo, R.id.cashBFYearThree, R.id.cashBFYearFour, R.id.cashBFYearFive};
    private static final int[] CF = {R.id.cashCFYearOne, R.id.cashCFYearTwo, R.id.cashCFYearThree, R.id.cashCFYearFour, R.id.cashCFYearFive};
    private static final int[] YEARS = {R.id.yearOne, R.id.yearTwo, R.id.yearThree, R.id.yearFour, R.id.yearFive};

    /**
     * Integer.parseInt throws on a decimal or blank cell, so these cells have to show whole
     * numbers.
     */
    private static int shownInt(View root, int id) {
        return Integer.parseInt(text(root, id));
    }

    /** Fills every input: start, sales, growth %, COS %, expenses, growth %, symbol, customer/supplier days, equity. */
    private static void enter(View f, String... v) {
        // The order of these ids is the order of enter's arguments, so v needs at least ten
        // values.
        int[] ids = {R.id.StartYear, R.id.salesYearOneHead, R.id.salesGrowthPercent, R.id.COSPercent, R.id.expensesYearOneHead,
                R.id.expensesGrowthPercent, R.id.currencySymbol, R.id.customerDaysCredit, R.id.supplierDaysCredit, R.id.equityCashInjection};
        for (int i = 0; i < ids.length; i++) type(f, ids[i], v[i]);
    }

    private static double breakevenDays(double expenses, double gross, double sales) {
        // Expenses divided by the gross margin give the breakeven sales, and dividing by a day's
        // sales turns them into days: 30000 / (21900 / 36500 = 0.6) = 50000, over 100 a day, is
        // 500.
        return expenses / (gross / sales) / (sales / 365);
    }

    @Test
    public void enteringInputsShowsTheFiveYearForecastAndSavesItToTheOpenPlan() {
        tabsMainActivity activity = start();
        View f = tab(activity, 4);
        enter(f, "2020", "36500", "10", "40", "30000", "5", "£", "30", "60", "5000");

        // Expected figures, worked from the rules: growth compounds, every row is truncated to whole units,
        // a days/365 share of sales (or COS) is collected (or paid) the following year, and c/f = b/f + net cash.
        double debtorShare = 30 / 365.0, creditorShare = 60 / 365.0;
        // With these inputs, year one is sales 36500, COS 14600, gross 21900, expenses 30000, net
        // -8100, debtors 33500, creditors 14600 - 2400 = 12200, net cash 33500 - 12200 - 30000 =
        // -8700, and c/f 5000 - 8700 = -3700.
        int[] sales = new int[5], cos = new int[5], gross = new int[5], expenses = new int[5], net = new int[5], netCash = new int[5];
        int broughtForward = 5000;
        for (int y = 0; y < 5; y++) {
            // The cast truncates rather than rounds, and growth compounds: year two is 36500 ×
            // 1.10 = 40150.
            sales[y] = (int) (36500 * Math.pow(1.10, y));
            cos[y] = (int) (sales[y] * 0.40);
            gross[y] = sales[y] - cos[y];
            expenses[y] = (int) (30000 * Math.pow(1.05, y));
            net[y] = gross[y] - expenses[y];
            // Year one has no earlier year to collect from; from year two the share held back from
            // the previous year's sales arrives.
            int fromDebtors = (int) (sales[y] - sales[y] * debtorShare + (y == 0 ? 0 : sales[y - 1] * debtorShare));
            int toCreditors = (int) (cos[y] - cos[y] * creditorShare + (y == 0 ? 0 : cos[y - 1] * creditorShare));
            // Expenses are paid in full in their own year, which is also why expenses paid equal
            // expenses.
            netCash[y] = fromDebtors - toCreditors - expenses[y];

            assertEquals("year " + (y + 1), String.valueOf(2020 + y), text(f, YEARS[y]));
            assertEquals("sales " + (y + 1), sales[y], shownInt(f, SALES[y]));
            assertEquals("COS " + (y + 1), cos[y], shownInt(f, COS[y]));
            assertEquals("gross profit " + (y + 1), gross[y], shownInt(f, GROSS[y]));
            assertEquals("expenses " + (y + 1), expenses[y], shownInt(f, EXPENSES[y]));
            assertEquals("net profit " + (y + 1), net[y], shownInt(f, NET[y]));
            assertEquals("cash from debtors " + (y + 1), fromDebtors, shownInt(f, FROM_DEBTORS[y]));
            assertEquals("cash to creditors " + (y + 1), toCreditors, shownInt(f, TO_CREDITORS[y]));
            assertEquals("expenses paid " + (y + 1), expenses[y], shownInt(f, PAID[y]));
            assertEquals("net cash " + (y + 1), netCash[y], shownInt(f, NET_CASH[y]));
            assertEquals("cash b/f " + (y + 1), broughtForward, shownInt(f, BF[y]));
            assertEquals("cash c/f " + (y + 1), broughtForward + netCash[y], shownInt(f, CF[y]));
            // The next year's b/f is this year's c/f, starting from the 5000 equity.
            broughtForward += netCash[y];
        }
        assertEquals(33500, shownInt(f, FROM_DEBTORS[0]));   // 36500 less the 3000 collected next year
        assertEquals(39850, shownInt(f, FROM_DEBTORS[1]));   // 40150 - 3300 + 3000

        // No save button is pressed; the tab writes the open plan's row as the inputs change.
        CalcsTable saved = new SqlLiteCRUD(activity).readCalcsTableRow(tabsMainActivity.globalID);
        assertEquals("2020", saved.getStartYear());
        assertEquals("36500", saved.getSalesYeaOneHead());
        assertEquals("10", saved.getSalesGrowthPercent());
        assertEquals("40", saved.getCOSPercent());
        assertEquals("30000", saved.getExpensesYearOneHead());
        assertEquals("5", saved.getExpensesGrowthPercent());
        assertEquals("£", saved.getCurrencySymbol());
        assertEquals("30", saved.getCustomerDaysCredit());
        assertEquals("60", saved.getSupplierDaysCredit());
        assertEquals("5000", saved.getEquityCashInjection());
        assertEquals(String.valueOf(sales[4]), saved.getSalesYearFive());
        assertEquals(String.valueOf(net[4]), saved.getNetProfitYearFive());
        assertEquals(String.valueOf(gross[0]), saved.getGrossprofityearone());
        assertEquals(String.valueOf(gross[4]), saved.getGrossprofityearfive());
        assertEquals(String.valueOf(net[0]), saved.getNetprofityearone());
        assertEquals(String.valueOf(netCash[4]), saved.getNetCashYearFive());
        assertEquals(String.valueOf(broughtForward), saved.getCashCFYearFive());
        assertEquals(500.0, Double.parseDouble(saved.getBreakevendaysyearone()), 1e-9);   // 30000 / 0.6 / 100 a day
        assertEquals(breakevenDays(expenses[4], gross[4], sales[4]), Double.parseDouble(saved.getBreakevendaysyearfive()), 1e-9);
        String forecast = saved.getFinancialForecastText();
        // Matched exactly, spacing included, so any change to the wording of the generated
        // sentence fails here.
        assertTrue(forecast.contains("achieve sales of £36500, a gross profit of £21900 and  a net loss of £-8100"));
        // Net profit rises from -8100 but is still -4401 in year five (sales 53439, gross 32064,
        // expenses 36465), so no year breaks even.
        assertTrue(forecast.contains("does not achieve breakeven during the five years"));
    }

    @Test
    public void eachPercentOfHundredOrMoreWarnsUntilBelowHundredOrFocusLeaves() {
        tabsMainActivity activity = start();
        View f = tab(activity, 4);
        View salesRow = f.findViewById(R.id.previewSalesGrowthPercentRow);
        View cosRow = f.findViewById(R.id.previewCOSPercentRow);
        View expensesRow = f.findViewById(R.id.previewExpensesGrowthPercentRow);
        // The warning row stays hidden until a value is typed.
        assertEquals(View.GONE, salesRow.getVisibility());

        // 150 shows the warning row with the Unlikely to be over 100 text.
        type(f, R.id.salesGrowthPercent, "150");
        assertEquals(View.VISIBLE, salesRow.getVisibility());
        assertEquals("Unlikely to be over 100", text(f, R.id.previewSalesGrowthPercent));
        // Dropping to 99 hides the warning while focus stays on the field, so the warning follows
        // the value.
        type(f, R.id.salesGrowthPercent, "99");
        assertEquals(View.GONE, salesRow.getVisibility());
        type(f, R.id.salesGrowthPercent, "100");                  // the limit itself already warns
        assertEquals(View.VISIBLE, salesRow.getVisibility());

        type(f, R.id.COSPercent, "100");                          // focus leaves sales growth
        assertEquals(View.GONE, salesRow.getVisibility());
        assertEquals(View.VISIBLE, cosRow.getVisibility());
        assertEquals("Unlikely to be over 100", text(f, R.id.previewCOSPercent));

        type(f, R.id.expensesGrowthPercent, "250");
        assertEquals(View.GONE, cosRow.getVisibility());
        assertEquals(View.VISIBLE, expensesRow.getVisibility());
        assertEquals("Unlikely to be over 100", text(f, R.id.previewExpensesGrowthPercent));
        type(f, R.id.expensesYearOneHead, "1000");               // a field without a preview takes focus
        assertEquals(View.GONE, expensesRow.getVisibility());
    }

    @Test
    public void decimalPercentOverHundredAlsoWarns() {
        // The percent fields take decimals (inputType numberDecimal), so 120.5 must warn like 120 does.
        tabsMainActivity activity = start();
        View f = tab(activity, 4);
        // 120.5 has to be read as a number above 100, not refused as unreadable.
        type(f, R.id.salesGrowthPercent, "120.5");
        assertEquals(View.VISIBLE, f.findViewById(R.id.previewSalesGrowthPercentRow).getVisibility());
    }

    @Test
    public void nonNumericInputsFallBackToTheCodedDefaultsWithoutCrashing() {
        tabsMainActivity activity = start();
        View f = tab(activity, 4);
        // Inputs: unreadable start year, empty sales growth, unreadable customer days, empty
        // supplier days and equity lots.
        enter(f, "20x6", "1000", "", "40", "300", "", "$", "thirty", "", "lots");
        for (int y = 0; y < 5; y++) {
            assertEquals("unreadable start year counts from 2016", String.valueOf(2016 + y), text(f, YEARS[y]));
            // Cash from debtors equals 1000 in every year only if nothing is deferred and the
            // empty growth field gives no growth at all.
            assertEquals("unreadable days credit defers nothing", 1000, shownInt(f, FROM_DEBTORS[y]));
        }
        assertEquals("unreadable equity counts as none", 0, shownInt(f, BF[0]));

        // Unreadable sales count as 0, so gross is 0 and net is minus the 300 expenses every year,
        // the empty expenses growth adding nothing.
        type(f, R.id.salesYearOneHead, "ten thousand");
        for (int y = 0; y < 5; y++) {
            assertEquals(0, shownInt(f, SALES[y]));
            assertEquals(0, shownInt(f, GROSS[y]));
            assertEquals(-300, shownInt(f, NET[y]));
        }
        CalcsTable saved = new SqlLiteCRUD(activity).readCalcsTableRow(tabsMainActivity.globalID);
        assertEquals("ten thousand", saved.getSalesYeaOneHead());
        assertEquals("0", saved.getSalesYearFive());
        // With no sales, gross / sales is 0 / 0, NaN, and the division carries NaN into the saved
        // breakeven days.
        assertEquals("NaN", saved.getBreakevendaysyearone());   // no sales: breakeven is undefined

        new CalculateFinance().Calculate(activity);              // the plan's recalculation takes the same fallbacks
        saved = new SqlLiteCRUD(activity).readCalcsTableRow(tabsMainActivity.globalID);
        assertEquals("-300", saved.getNetProfitYearFive());
        // The recalculated text uses the same 2016 fallback, giving 2016 to 2020 for the five
        // years.
        assertTrue(saved.getFinancialForecastText().contains("Income Statement Forecast 2016 to 2020"));
    }

    @Test
    public void cashSentenceClaimsAPositiveFinalPositionOnlyWhenYearFiveIsPositive() {
        tabsMainActivity activity = start();
        View f = tab(activity, 4);
        // the equity covers year one's loss, the growing expenses use it up: c/f 20000 then negative
        enter(f, "2020", "100000", "0", "40", "70000", "20", "$", "0", "0", "30000");
        // Year one: gross 60000 less expenses 70000 gives -10000 net cash, so c/f 30000 - 10000 =
        // 20000; year two's expenses of 84000 give -24000 and take c/f below zero.
        assertEquals(20000, shownInt(f, CF[0]));
        assertTrue(shownInt(f, CF[4]) < 0);
        SqlLiteCRUD db = new SqlLiteCRUD(activity);
        // The sentence is checked both as the tab saves it and after CalculateFinance writes it
        // again.
        assertFalse(db.readCalcsTableRow(tabsMainActivity.globalID).getFinancialForecastText().contains("positive cash position of"));
        new CalculateFinance().Calculate(activity);
        assertFalse(db.readCalcsTableRow(tabsMainActivity.globalID).getFinancialForecastText().contains("positive cash position of"));
    }

    @Test
    public void planRecalculationReproducesTheFinanceTabFiguresFromTheSavedInputs() {
        tabsMainActivity activity = start();
        View f = tab(activity, 4);
        enter(f, "2021", "80000", "8", "35", "40000", "3", "€", "45", "30", "10000");
        SqlLiteCRUD db = new SqlLiteCRUD(activity);
        CalcsTable fromTab = db.readCalcsTableRow(tabsMainActivity.globalID);

        // Same inputs, every computed column wiped: only a real recalculation can restore them.
        db.updateCalcsTableRow(tabsMainActivity.globalID, "2021", "80000", "0", "8", "35", "40000", "0", "3", " ",
                "", "", "€", "45", "30", "10000", "", "", "", "", "", "", "");
        // Calculate reads the saved inputs of row globalID and writes the computed columns back to
        // it.
        new CalculateFinance().Calculate(activity);
        CalcsTable recalculated = db.readCalcsTableRow(tabsMainActivity.globalID);

        // The shown text is compared with the saved string, so both paths have to format the
        // figures the same way.
        assertEquals(text(f, SALES[4]), recalculated.getSalesYearFive());
        assertEquals(text(f, NET[4]), recalculated.getNetProfitYearFive());
        assertEquals(text(f, GROSS[0]), recalculated.getGrossprofityearone());
        assertEquals(text(f, GROSS[4]), recalculated.getGrossprofityearfive());
        assertEquals(text(f, NET[0]), recalculated.getNetprofityearone());
        assertEquals(text(f, NET_CASH[4]), recalculated.getNetCashYearFive());
        assertEquals(text(f, CF[4]), recalculated.getCashCFYearFive());
        assertEquals(fromTab.getBreakevendaysyearone(), recalculated.getBreakevendaysyearone());
        assertEquals(fromTab.getBreakevendaysyearfive(), recalculated.getBreakevendaysyearfive());
        // Sales 80000 with COS at 35% give gross 52000, a 0.65 margin, so breakeven is 40000 /
        // 0.65 / (80000 / 365), about 280.77 days.
        assertEquals(breakevenDays(40000, shownInt(f, GROSS[0]), 80000), Double.parseDouble(recalculated.getBreakevendaysyearone()), 1e-9);
        // The whole forecast text must match word for word, covering every sentence it picked.
        assertEquals(fromTab.getFinancialForecastText(), recalculated.getFinancialForecastText());
    }

    @Test
    public void planFinanceSectionLeavesNoPlaceholderInAnyForecastBranchVoiceOrTone() {
        tabsMainActivity.mIsPremium = true;                      // premium plans include the breakeven section
        tabsMainActivity activity = start();
        SqlLiteCRUD db = new SqlLiteCRUD(activity);
        // sales, growth %, expenses, growth %: loss and negative cash; profit from year one; profit then loss;
        // loss then profit (each picks other profit, cash, breakeven and summary sentences)
        String[][] plans = {{"36500", "10", "30000", "5"}, {"100000", "0", "10000", "0"},
                {"100000", "-20", "20000", "10"}, {"30000", "50", "25000", "0"}};
        // Four voice and tone pairs, so each of the four plans is built four times, sixteen plan
        // texts in all.
        int[][] voiceAndTone = {{R.id.businessEnglishYesRadio, R.id.ProfessionalYesRadio}, {R.id.businessEnglishYesRadio, R.id.ProfessionalNoRadio},
                {R.id.businessEnglishNoRadio, R.id.ProfessionalYesRadio}, {R.id.businessEnglishNoRadio, R.id.ProfessionalNoRadio}};
        for (String[] p : plans) {
            // The inputs are written straight to the row; showFormalPlan recalculates the rest
            // from them.
            db.updateCalcsTableRow(tabsMainActivity.globalID, "2020", p[0], "0", p[1], "40", p[2], "0", p[3], " ",
                    "", "", "$", "30", "60", "5000", "", "", "", "", "", "", "");
            for (int[] choice : voiceAndTone) {
                // THE PLAN is tab 5; its view is fetched again on every pass.
                View plan = tab(activity, 5);
                ((RadioButton) plan.findViewById(choice[0])).setChecked(true);
                ((RadioButton) plan.findViewById(choice[1])).setChecked(true);
                click(plan, "showFormalPlan");                    // runs CalculateFinance, then builds the plan
                String text = db.readCalcsTableRow(tabsMainActivity.globalID).getPlanText();
                // The finance section runs from the first financeMarker1 to the last
                // financeMarker3 in the saved plan text.
                int start = text.indexOf("financeMarker1"), end = text.lastIndexOf("financeMarker3");
                String where = "sales " + p[0] + " growth " + p[1] + " radios " + choice[0] + "/" + choice[1];
                assertTrue(where, start >= 0 && end > start);
                String finance = text.substring(start, end);
                // Year-one sales appear with the $ symbol unchanged, as they are the input itself,
                // and premium adds the breakeven section.
                assertTrue(where, finance.contains("$" + p[0]) && finance.contains("BREAKEVEN ANALYSIS"));
                // Fails on any STR, a standalone Str, or a lowercase letter, underscore and letter
                // run, anywhere in the section; (?s) lets the dots cross line breaks.
                assertFalse(where + ": " + finance, finance.matches("(?s).*(STR|Str\\b|[a-z]_[a-zA-Z]).*"));
            }
        }
    }
}
