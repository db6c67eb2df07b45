/*
 * Holds one business plan's inputs and derived figures, all as strings plus an int id, filled
 * either by the positional constructor or by individual setters and read back through getters.
 * Getters for narrative fields such as business name, legal form, resources, key people, market,
 * competitors, objectives, opportunities, strategic steps and the currency symbol pass the stored
 * value through cleanString on every read, which deletes a fixed set of punctuation characters.
 * Numeric-looking fields and the two long texts, the financial forecast and the plan text, are
 * returned exactly as stored. Setters never clean, so the stored value keeps whatever characters
 * were given and only the cleaned getters' output differs from it.
 */
package uk.org.torvino.businessplanbuilder;

public class CalcsTable {

    /**
     * Neither constructor assigns this, so it stays 0 until setId is called.
     */
    private int id;
    /**
     * Every value is kept as a String, including sales, profit, percentages and day counts;
     * nothing here parses or checks them, so callers must convert and handle non-numeric text
     * themselves. With the no-arg constructor all of these start as null.
     */
    private String startyear, salesyearonehead, seekbarsales, salesgrowthpercent,
        cospercent, expensesyearonehead, seekbarexpenses, expensesgrowthpercent, businessname,
        legalform, resource1, resource2, resource3, keypersonname1, keypersonrole1, keypersonabilities1,
        keypersonname2, keypersonrole2, keypersonabilities2, keypersonname3, keypersonrole3, keypersonabilities3,
        keypersonname4, keypersonrole4, keypersonabilities4, productserviceoffer, targetcustomers, geographicmarket,
        competitiveadvantage, competitorname1, competitorweakness1, competitorname2, competitorweakness2,
        competitorname3, competitorweakness3, fiveyearobjective, opportunity1, opportunity2, opportunity3,
        strategicstep1, strategicstep2, strategicstep3, strategicstep4, strategicstep5, financialforecasttext,
        salesyearfive, netprofityearfive, plantext, currencysymbol, customerdayscredit, supplierdayscredit,
        equitycashinjection, netcashyearfive, cashcfyearfive, grossprofityearone, grossprofityearfive,
        netprofityearone, breakevendaysyearone, breakevendaysyearfive;

    /**
     * Leaves every String field null; calling a cleaning getter such as getBusinessName before its
     * setter throws NullPointerException, because cleanString calls replaceAll on the null value.
     */
    public CalcsTable() {

    }

    /**
     * Parameters are positional and all String, so two swapped arguments compile without error and
     * silently land in the wrong fields; their order follows the field declaration order. The id
     * is not set here and must be supplied through setId.
     */
    public CalcsTable(String startyear, String salesyearonehead, String seekbarsales, String salesgrowthpercent,
                      String cospercent, String expensesyearonehead, String seekbarexpenses, String expensesgrowthpercent,
                      String businessname, String legalform, String resource1, String resource2, String resource3,
                      String keypersonname1, String keypersonrole1, String keypersonabilities1, String keypersonname2,
                      String keypersonrole2, String keypersonabilities2, String keypersonname3, String keypersonrole3,
                      String keypersonabilities3, String keypersonname4, String keypersonrole4, String keypersonabilities4,
                      String productserviceoffer, String targetcustomers, String geographicmarket, String competitiveadvantage,
                      String competitorname1, String competitorweakness1, String competitorname2, String competitorweakness2,
                      String competitorname3, String competitorweakness3, String fiveyearobjective, String opportunity1,
                      String opportunity2, String opportunity3, String strategicstep1, String strategicstep2,
                      String strategicstep3, String strategicstep4, String strategicstep5, String financialforecasttext,
                      String salesyearfive, String netprofityearfive, String plantext, String currencysymbol, String customerdayscredit,
                      String supplierdayscredit, String equitycashinjection, String netcashyearfive, String cashcfyearfive,
                      String grossprofityearone, String grossprofityearfive, String netprofityearone, String breakevendaysyearone,
                      String breakevendaysyearfive) {
        this.startyear = startyear;
        this.salesyearonehead = salesyearonehead;
        this.seekbarsales = seekbarsales;
        this.salesgrowthpercent = salesgrowthpercent;
        this.cospercent = cospercent;
        this.expensesyearonehead = expensesyearonehead;
        this.seekbarexpenses = seekbarexpenses;
        this.expensesgrowthpercent = expensesgrowthpercent;
        this.businessname = businessname;
        this.legalform = legalform;
        this.resource1 = resource1;
        this.resource2 = resource2;
        this.resource3 = resource3;
        this.keypersonname1 = keypersonname1;
        this.keypersonrole1 = keypersonrole1;
        this.keypersonabilities1 = keypersonabilities1;
        this.keypersonname2 = keypersonname2;
        this.keypersonrole2 = keypersonrole2;
        this.keypersonabilities2 = keypersonabilities2;
        this.keypersonname3 = keypersonname3;
        this.keypersonrole3 = keypersonrole3;
        this.keypersonabilities3 = keypersonabilities3;
        this.keypersonname4 = keypersonname4;
        this.keypersonrole4 = keypersonrole4;
        this.keypersonabilities4 = keypersonabilities4;
        this.productserviceoffer = productserviceoffer;
        this.targetcustomers = targetcustomers;
        this.geographicmarket = geographicmarket;
        this.competitiveadvantage = competitiveadvantage;
        this.competitorname1 = competitorname1;
        this.competitorweakness1 = competitorweakness1;
        this.competitorname2 = competitorname2;
        this.competitorweakness2 = competitorweakness2;
        this.competitorname3 = competitorname3;
        this.competitorweakness3 = competitorweakness3;
        this.fiveyearobjective = fiveyearobjective;
        this.opportunity1 = opportunity1;
        this.opportunity2 = opportunity2;
        this.opportunity3 = opportunity3;
        this.strategicstep1 = strategicstep1;
        this.strategicstep2 = strategicstep2;
        this.strategicstep3 = strategicstep3;
        this.strategicstep4 = strategicstep4;
        this.strategicstep5 = strategicstep5;
        this.financialforecasttext = financialforecasttext;
        this.salesyearfive = salesyearfive;
        this.netprofityearfive = netprofityearfive;
        this.plantext = plantext;
        this.currencysymbol = currencysymbol;
        this.customerdayscredit = customerdayscredit;
        this.supplierdayscredit = supplierdayscredit;
        this.equitycashinjection = equitycashinjection;
        this.netcashyearfive = netcashyearfive;
        this.cashcfyearfive = cashcfyearfive;
        this.grossprofityearone = grossprofityearone;
        this.grossprofityearfive = grossprofityearfive;
        this.netprofityearone = netprofityearone;
        this.breakevendaysyearone = breakevendaysyearone;
        this.breakevendaysyearfive = breakevendaysyearfive;
    }

    // getters / setters
    public int getId() {
        return id;
    }

    /**
     * The only way the id field changes after construction.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getStartYear() {
        return startyear;
    }

    /**
     * Reads the same field that setSalesYerOneHead writes; the two names differ in spelling, so
     * search for both when renaming. The value is returned raw, not cleaned.
     */
    public String getSalesYeaOneHead() {
        return salesyearonehead;
    }

    /**
     * Returned as stored with no cleaning, like the other sales and expenses inputs up to
     * getExpensesGrowthPercent.
     */
    public String getSeekBarSales() {
        return seekbarsales;
    }

    public String getSalesGrowthPercent() {
        return salesgrowthpercent;
    }

    /**
     * Raw value; a percentage string such as "35" or "35.5" comes back unchanged, and any parsing
     * is left to the caller.
     */
    public String getCOSPercent() {
        return cospercent;
    }

    public String getExpensesYearOneHead() {
        return expensesyearonehead;
    }

    public String getSeekBarExpenses() {
        return seekbarexpenses;
    }

    public String getExpensesGrowthPercent() {
        return expensesgrowthpercent;
    }

    public String getBusinessName() {
        // Cleans on each call rather than once on set, so the stored name keeps its punctuation;
        // for example a stored "Smith (Holdings) Ltd" is returned as "Smith Holdings Ltd" after
        // the brackets are removed.
        return cleanString(businessname);
    }

    public String getLegalForm() {
        // Hyphens are in the removed set, so a stored "Sole-trader" is returned as "Soletrader".
        return cleanString(legalform);
    }

    public String getResource1() {
        // Each of the three resource slots is cleaned independently; an empty string stays empty
        // and a null throws from cleanString.
        return cleanString(resource1);
    }

    public String getResource2() {
        return cleanString(resource2);
    }

    public String getResource3() {
        return cleanString(resource3);
    }

    public String getKeyPersonName1() {
        // The four key-person slots each have a name, role and abilities getter, all cleaned the
        // same way, so a role like "Co-founder/CEO" reads back as "CofounderCEO".
        return cleanString(keypersonname1);
    }

    public String getKeyPersonRole1() {
        return cleanString(keypersonrole1);
    }

    public String getKeyPersonAbilities1() {
        return cleanString(keypersonabilities1);
    }

    public String getKeyPersonName2() {
        return cleanString(keypersonname2);
    }

    public String getKeyPersonRole2() {
        return cleanString(keypersonrole2);
    }

    public String getKeyPersonAbilities2() {
        return cleanString(keypersonabilities2);
    }

    public String getKeyPersonName3() {
        return cleanString(keypersonname3);
    }

    public String getKeyPersonRole3() {
        return cleanString(keypersonrole3);
    }

    public String getKeyPersonAbilities3() {
        return cleanString(keypersonabilities3);
    }

    public String getKeyPersonName4() {
        return cleanString(keypersonname4);
    }

    public String getKeyPersonRole4() {
        return cleanString(keypersonrole4);
    }

    public String getKeyPersonAbilities4() {
        return cleanString(keypersonabilities4);
    }

    public String getProductServiceOffer() {
        // Only the listed characters are removed and spaces are kept, so "Web design / hosting"
        // becomes "Web design  hosting" with two spaces where the slash was.
        return cleanString(productserviceoffer);
    }

    public String getTargetCustomers() {
        return cleanString(targetcustomers);
    }

    public String getGeographicMarket() {
        return cleanString(geographicmarket);
    }

    public String getCompetitiveAdvantage() {
        return cleanString(competitiveadvantage);
    }

    public String getCompetitorName1() {
        // Competitor names and weaknesses are cleaned in pairs for each of the three slots; a
        // value made only of removed characters, such as "--", comes back as an empty string.
        return cleanString(competitorname1);
    }

    public String getCompetitorWeakness1() {
        return cleanString(competitorweakness1);
    }

    public String getCompetitorName2() {
        return cleanString(competitorname2);
    }

    public String getCompetitorWeakness2() {
        return cleanString(competitorweakness2);
    }

    public String getCompetitorName3() {
        return cleanString(competitorname3);
    }

    public String getCompetitorWeakness3() {
        return cleanString(competitorweakness3);
    }

    public String getFiveYearObjective() {
        // Cleaned like the other narrative fields; the stored objective text is left untouched.
        return cleanString(fiveyearobjective);
    }

    public String getOpportunity1() {
        return cleanString(opportunity1);
    }

    public String getOpportunity2() {
        return cleanString(opportunity2);
    }

    public String getOpportunity3() {
        return cleanString(opportunity3);
    }

    public String getStrategicStep1() {
        // The five strategic steps are cleaned one by one, so a numbered step such as "1) Open
        // shop" reads back as "1 Open shop".
        return cleanString(strategicstep1);
    }

    public String getStrategicStep2() {
        return cleanString(strategicstep2);
    }

    public String getStrategicStep3() {
        return cleanString(strategicstep3);
    }

    public String getStrategicStep4() {
        return cleanString(strategicstep4);
    }

    public String getStrategicStep5() {
        return cleanString(strategicstep5);
    }

    public String getFinancialForecastText() {
        // Unlike the narrative getters this returns the stored text raw, so brackets, slashes and
        // other removed characters survive here.
        return financialforecasttext;
    }

    public String getSalesYearFive() {
        // Returned raw; if cleaning were applied a leading minus on a figure would be stripped.
        return salesyearfive;
    }

    public String getNetProfitYearFive() {
        // Kept raw so a loss such as "-1500" is returned intact; cleanString would turn it into
        // "1500" because it deletes the hyphen.
        return netprofityearfive;
    }

    public String getPlanText() {
        // Returned without cleaning, the same as the financial forecast text.
        return plantext;
    }

    public String getCurrencySymbol() {
        // Cleaned, but common currency symbols such as "$" are not in the removed set, so they
        // pass through unchanged.
        return cleanString(currencysymbol);
    }

    public String getCustomerDaysCredit() {
        // Day counts for customer and supplier credit are returned raw; no range or numeric check
        // is made here.
        return customerdayscredit;
    }

    public String getSupplierDaysCredit() {
        return supplierdayscredit;
    }

    public String getEquityCashInjection() {
        // Raw value; a negative amount keeps its minus sign because no cleaning is applied.
        return equitycashinjection;
    }

    public String getNetCashYearFive() {
        return netcashyearfive;
    }

    public String getCashCFYearFive() {
        // Raw, like the net cash figure above it.
        return cashcfyearfive;
    }

    public String getGrossprofityearone() {
        // This group of profit and break-even fields uses all-lowercase accessor names and, like
        // the other figures, is stored and returned without cleaning.
        return grossprofityearone;
    }

    public void setGrossprofityearone(String grossprofityearone) {
        this.grossprofityearone = grossprofityearone;
    }

    public String getGrossprofityearfive() {
        return grossprofityearfive;
    }

    public void setGrossprofityearfive(String grossprofityearfive) {
        this.grossprofityearfive = grossprofityearfive;
    }

    public String getNetprofityearone() {
        return netprofityearone;
    }

    public void setNetprofityearone(String netprofityearone) {
        this.netprofityearone = netprofityearone;
    }

    public String getBreakevendaysyearone() {
        // Break-even day counts are plain strings; any arithmetic on them is done by the caller.
        return breakevendaysyearone;
    }

    public void setBreakevendaysyearone(String breakevendaysyearone) {
        this.breakevendaysyearone = breakevendaysyearone;
    }

    public String getBreakevendaysyearfive() {
        return breakevendaysyearfive;
    }

    public void setBreakevendaysyearfive(String breakevendaysyearfive) {
        this.breakevendaysyearfive = breakevendaysyearfive;
    }

    public void setStartYear(String startyear) {
        // Setters store exactly what they are given, null included; cleaning happens only in the
        // matching getters, not on the way in.
        this.startyear = startyear;
    }

    public void setSalesYerOneHead(String salesyearonehead) {
        // Pairs with getSalesYeaOneHead; both touch the salesyearonehead field despite the
        // different spellings.
        this.salesyearonehead = salesyearonehead;
    }

    public void setSeekBarSales(String seekbarsales) {
        this.seekbarsales = seekbarsales;
    }

    public void setSalesGrowthPercent(String salesgrowthpercent) {
        this.salesgrowthpercent = salesgrowthpercent;
    }

    public void setCOSPercent(String cospercent) {
        this.cospercent = cospercent;
    }

    public void setExpensesYearOneHead(String expensesyearonehead) {
        this.expensesyearonehead = expensesyearonehead;
    }

    public void setSeekBarExpenses(String seekbarexpenses) {
        this.seekbarexpenses = seekbarexpenses;
    }

    public void setExpensesGrowthPercent(String expensesgrowthpercent) {
        this.expensesgrowthpercent = expensesgrowthpercent;
    }

    public void setBusinessName(String businessname) {
        // Accepts null, but a later getBusinessName call would then throw NullPointerException
        // from cleanString.
        this.businessname = businessname;
    }

    public void setLegalForm(String legalform) {
        this.legalform = legalform;
    }

    public void setResource1(String resource1) {
        this.resource1 = resource1;
    }

    public void setResource2(String resource2) {
        this.resource2 = resource2;
    }

    public void setResource3(String resource3) {
        this.resource3 = resource3;
    }

    public void setKeyPersonName1(String keypersonname1) {
        this.keypersonname1 = keypersonname1;
    }

    public void setKeyPersonRole1(String keypersonrole1) {
        this.keypersonrole1 = keypersonrole1;
    }

    public void setKeyPersonAbilities1(String keypersonabilities1) {
        this.keypersonabilities1 = keypersonabilities1;
    }

    public void setKeyPersonName2(String keypersonname2) {
        this.keypersonname2 = keypersonname2;
    }

    public void setKeyPersonRole2(String keypersonrole2) {
        this.keypersonrole2 = keypersonrole2;
    }

    public void setKeyPersonAbilities2(String keypersonabilities2) {
        this.keypersonabilities2 = keypersonabilities2;
    }

    public void setKeyPersonName3(String keypersonname3) {
        this.keypersonname3 = keypersonname3;
    }

    public void setKeyPersonRole3(String keypersonrole3) {
        this.keypersonrole3 = keypersonrole3;
    }

    public void setKeyPersonAbilities3(String keypersonabilities3) {
        this.keypersonabilities3 = keypersonabilities3;
    }

    public void setKeyPersonName4(String keypersonname4) {
        this.keypersonname4 = keypersonname4;
    }

    public void setKeyPersonRole4(String keypersonrole4) {
        this.keypersonrole4 = keypersonrole4;
    }

    public void setKeyPersonAbilities4(String keypersonabilities4) {
        this.keypersonabilities4 = keypersonabilities4;
    }

    public void setProductServiceOffer(String productserviceoffer) {
        this.productserviceoffer = productserviceoffer;
    }

    public void setTargetCustomers(String targetcustomers) {
        this.targetcustomers = targetcustomers;
    }

    public void setGeographicMarket(String geographicmarket) {
        this.geographicmarket = geographicmarket;
    }

    public void setCompetitiveAdvantage(String competitiveadvantage) {
        this.competitiveadvantage = competitiveadvantage;
    }

    public void setCompetitorName1(String competitorname1) {
        this.competitorname1 = competitorname1;
    }

    public void setCompetitorWeakness1(String competitorweakness1) {
        this.competitorweakness1 = competitorweakness1;
    }

    public void setCompetitorName2(String competitorname2) {
        this.competitorname2 = competitorname2;
    }

    public void setCompetitorWeakness2(String competitorweakness2) {
        this.competitorweakness2 = competitorweakness2;
    }

    public void setCompetitorName3(String competitorname3) {
        this.competitorname3 = competitorname3;
    }

    public void setCompetitorWeakness3(String competitorweakness3) {
        this.competitorweakness3 = competitorweakness3;
    }

    public void setFiveYearObjective(String fiveyearobjective) {
        this.fiveyearobjective = fiveyearobjective;
    }

    public void setOpportunity1(String opportunity1) {
        this.opportunity1 = opportunity1;
    }

    public void setOpportunity2(String opportunity2) {
        this.opportunity2 = opportunity2;
    }

    public void setOpportunity3(String opportunity3) {
        this.opportunity3 = opportunity3;
    }

    public void setStrategicStep1(String strategicstep1) {
        this.strategicstep1 = strategicstep1;
    }

    public void setStrategicStep2(String strategicstep2) {
        this.strategicstep2 = strategicstep2;
    }

    public void setStrategicStep3(String strategicstep3) {
        this.strategicstep3 = strategicstep3;
    }

    public void setStrategicStep4(String strategicstep4) {
        this.strategicstep4 = strategicstep4;
    }

    public void setStrategicStep5(String strategicstep5) {
        this.strategicstep5 = strategicstep5;
    }

    public void setFinancialForecastText(String financialforecasttext) {
        this.financialforecasttext = financialforecasttext;
    }

    public void setSalesYearFive(String salesyearfive) {
        this.salesyearfive = salesyearfive;
    }

    public void setNetProfitYearFive(String netprofityearfive) {
        this.netprofityearfive = netprofityearfive;
    }

    public void setPlanText(String plantext) {
        this.plantext = plantext;
    }

    public void setCurrencySymbol(String currencysymbol) {
        this.currencysymbol = currencysymbol;
    }

    public void setCustomerDaysCredit(String customerdayscredit) {
        this.customerdayscredit = customerdayscredit;
    }

    public void setSupplierDaysCredit(String supplierdayscredit) {
        this.supplierdayscredit = supplierdayscredit;
    }

    public void setEquityCashInjection(String equitycashinjection) {
        this.equitycashinjection = equitycashinjection;
    }

    public void setNetCashYearFive(String netcashyearfive) {
        this.netcashyearfive = netcashyearfive;
    }

    public void setCashCFYearFive(String cashcfyearfive) {
        this.cashcfyearfive = cashcfyearfive;
    }

    // Strips regex/markup-sensitive characters from user-entered text
    public String cleanString(String input) {
        // Each entry is a regex escaped with a backslash so replaceAll treats it as one literal
        // character; for example "\\+" is the pattern \+ matching a plus sign, whereas an
        // unescaped "+", "*", "?" or "(" on its own is not a valid regex and would throw
        // PatternSyntaxException. The set covers * / < ( [ { ^ - + | ? ] } ) only, so ">" stays,
        // and "a<b>c" becomes "ab>c".
        String[] regex = new String[] {"\\*","\\/","\\<","\\(","\\[","\\{","\\^","\\-","\\+","\\|","\\?","\\]","\\}","\\)"};
        // Each pattern matches a single character, so the order of passes does not change the
        // result; a null input throws NullPointerException on the first pass and an empty input
        // returns an empty string.
        for(String str : regex) {
            // Reassigns only the local parameter; Java strings are immutable, so the caller's
            // field is never modified. The pattern is compiled again on every call for every
            // entry.
            input = input.replaceAll(str, "");
        }
        // Letters, digits, spaces and any punctuation outside the set are kept; for example "Grow
        // 10% (yr 2) + hire" comes back as "Grow 10% yr 2  hire", with the brackets gone and a
        // double space left where the plus sign was.
        return input;
    }
}
