/*
 * Stores business plans in a single SQLite table, CalcsTable, with one row per plan. Every field
 * in that row is held as text, including the numeric figures. Callers create a row with default
 * values or from imported values, list rows with getIds, and load one row as a CalcsTable object
 * with readCalcsTableRow. Each screen then writes back only its own group of columns through one
 * of the section update methods. Every public method gets a database from the helper and closes it
 * before returning, so no handle stays open between calls.
 */
package uk.org.torvino.businessplanbuilder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper opens the database on the first getReadableDatabase or getWritableDatabase
 * call. At that point it runs onCreate when the database file is new, or onUpgrade when the stored
 * version is lower than DATABASE_VERSION.
 */
public class SqlLiteCRUD extends SQLiteOpenHelper {

    /**
     * This is the database file name the helper opens. Changing it would make the app open a
     * different, empty database instead of the existing one.
     */
    private static final String DATABASE_NAME = "BusinessPlanBuilderDB";
    /**
     * Raising this number makes onUpgrade run on existing installs, with the old stored number
     * passed as oldVersion. Any new column must be added both to the onCreate statement and to a
     * new oldVersion block in onUpgrade.
     */
    private static final int DATABASE_VERSION = 3;
    private Context contextlocal;

    public SqlLiteCRUD(Context context)
    {
        // The null cursor factory makes queries return the platform's default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        contextlocal = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // This is the full version-3 schema, used only for a fresh database, so it already
        // contains every column that onUpgrade adds. AUTOINCREMENT on id stops SQLite from reusing
        // the id of a deleted row. IF NOT EXISTS turns the statement into a no-op if the table is
        // already there.
        String query = "CREATE TABLE IF NOT EXISTS CalcsTable ( id INTEGER PRIMARY KEY AUTOINCREMENT, startyear TEXT, salesyearonehead TEXT, seekbarsales Text, salesgrowthpercent TEXT, cospercent TEXT, expensesyearonehead TEXT, seekbarexpenses TEXT, expensesgrowthpercent TEXT, financialforecasttext TEXT, businessname TEXT, legalform TEXT,  resource1 TEXT, resource2 TEXT, resource3 TEXT,  keypersonname1 TEXT, keypersonrole1 TEXT, keypersonabilities1 TEXT,  keypersonname2 TEXT, keypersonrole2 TEXT, keypersonabilities2 TEXT,  keypersonname3 TEXT, keypersonrole3 TEXT, keypersonabilities3 TEXT,  keypersonname4 TEXT, keypersonrole4 TEXT, keypersonabilities4 TEXT,  productserviceoffer TEXT, targetcustomers TEXT, geographicmarket TEXT, competitiveadvantage TEXT,  competitorname1 TEXT, competitorweakness1 TEXT,  competitorname2 TEXT, competitorweakness2 TEXT,  competitorname3 TEXT, competitorweakness3 TEXT,  fiveyearobjective TEXT,  opportunity1 TEXT, opportunity2 TEXT, opportunity3 TEXT,  strategicstep1 TEXT, strategicstep2 TEXT, strategicstep3 TEXT, strategicstep4 TEXT, strategicstep5 TEXT, salesyearfive TEXT, netprofityearfive TEXT, plantext TEXT, currencysymbol TEXT, customerdayscredit TEXT, supplierdayscredit TEXT, equitycashinjection, netcashyearfive, cashcfyearfive TEXT, grossprofityearone TEXT, grossprofityearfive TEXT, netprofityearone TEXT,   breakevendaysyearone TEXT, breakevendaysyearfive TEXT  )";
        // This runs once, when the database file is first created. Later schema changes reach
        // existing installs only through onUpgrade.
        db.execSQL(query);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The blocks are not exclusive, so upgrades apply cumulatively. A database at version 1
        // runs both blocks in order; one at version 2 skips this block and runs only the next.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN customerdayscredit TEXT");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN supplierdayscredit TEXT");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN equitycashinjection TEXT");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN netcashyearfive TEXT");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN cashcfyearfive TEXT");
        }

        if (oldVersion < 3) {
            // With DEFAULT '', rows that already exist get an empty string in the new column
            // instead of NULL. readCalcsTableRow then returns "" rather than null for these fields
            // on upgraded data.
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN resource1 TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN resource2 TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN resource3 TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN opportunity1 TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN opportunity2 TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN opportunity3 TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN grossprofityearone TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN grossprofityearfive TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN netprofityearone TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN breakevendaysyearone TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE CalcsTable ADD COLUMN breakevendaysyearfive TEXT DEFAULT ''");
        }

    }

    /**
     * Adds a blank plan row with starter values. The caller gets nothing back, so it must find the
     * new id some other way, for example through getIds, whose first entry is the largest id.
     */
    public void insertCalcsTableRow ( ) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // The start year is always this fixed string, whatever the current date is.
        values.put("startyear", "2018");
        values.put("salesyearonehead", "");
        values.put("seekbarsales", "");
        values.put("salesgrowthpercent", "");
        values.put("cospercent", "");
        values.put("expensesyearonehead", "");
        values.put("seekbarexpenses", "");
        values.put("expensesgrowthpercent", "");
        // The forecast text starts as a single space rather than an empty string.
        values.put("financialforecasttext", " ");
        values.put("businessname", "Untitled Business Plan");
        values.put("legalform", "");
        values.put("resource1", "");
        values.put("resource2", "");
        values.put("resource3", "");
        values.put("keypersonname1", "");
        values.put("keypersonrole1", "");
        values.put("keypersonabilities1", "");
        values.put("keypersonname2", "");
        values.put("keypersonrole2", "");
        values.put("keypersonabilities2", "");
        values.put("keypersonname3", "");
        values.put("keypersonrole3", "");
        values.put("keypersonabilities3", "");
        values.put("keypersonname4", "");
        values.put("keypersonrole4", "");
        values.put("keypersonabilities4", "");
        values.put("productserviceoffer", "");
        values.put("targetcustomers", "");
        values.put("geographicmarket", "");
        values.put("competitiveadvantage", "");
        values.put("competitorname1", "");
        values.put("competitorweakness1", "");
        values.put("competitorname2", "");
        values.put("competitorweakness2", "");
        values.put("competitorname3", "");
        values.put("competitorweakness3", "");
        values.put("fiveyearobjective", "");
        values.put("opportunity1", "");
        values.put("opportunity2", "");
        values.put("opportunity3", "");
        values.put("strategicstep1", "");
        values.put("strategicstep2", "");
        values.put("strategicstep3", "");
        values.put("strategicstep4", "");
        values.put("strategicstep5", "");
        // The computed year-five figures start as "0" rather than "", unlike the input fields
        // above them.
        values.put("salesyearfive", "0");
        values.put("netprofityearfive", "0");
        values.put("plantext", "");
        // The currency symbol defaults to "$" until the user changes it.
        values.put("currencysymbol", "$");
        values.put("customerdayscredit", "");
        values.put("supplierdayscredit", "");
        values.put("equitycashinjection", "");
        values.put("netcashyearfive", "");
        values.put("cashcfyearfive", "");
        values.put("grossprofityearone", "0");
        values.put("grossprofityearfive", "0");
        values.put("netprofityearone", "0");
        values.put("breakevendaysyearone", "0");
        values.put("breakevendaysyearfive", "0");

        // The id column is filled by AUTOINCREMENT, so a deleted plan's id is never handed out
        // again here and newer plans get larger ids (readCalcsTableRow may renumber this row).
        db.insert("CalcsTable", null, values);
        // Closing here also closes the helper's shared database instance. The next get...Database
        // call opens it again.
        db.close();
    }

    /**
     * Inserts a whole plan from imported strings as a new row, with an id assigned by
     * AUTOINCREMENT. The parameters extra_1 to extra_5 are accepted but never written to any
     * column.
     */
    public void importCalcsTableRow (
            String import_business_name,
            String import_legal_form,
            String import_resource_1,
            String import_resource_2,
            String import_resource_3,
            String import_kp_name_1,
            String import_kp_role_1,
            String import_kp_a_1,
            String import_kp_name_2,
            String import_kp_role_2,
            String import_kp_a_2,
            String import_kp_name_3,
            String import_kp_role_3,
            String import_kp_a_3,
            String import_kp_name_4,
            String import_kp_role_4,
            String import_kp_a_4,
            String import_products_offer,
            String import_customers,
            String import_location,
            String import_competitive,
            String import_c_name_1,
            String import_c_weak_1,
            String import_c_name_2,
            String import_c_weak_2,
            String import_c_name_3,
            String import_c_weak_3,
            String import_fiveyearob,
            String import_opportunity_1,
            String import_opportunity_2,
            String import_opportunity_3,
            String import_step_1,
            String import_step_2,
            String import_step_3,
            String import_step_4,
            String import_step_5,
            String import_start_year,
            String import_sales_yearone,
            String import_sales_growth,
            String import_cos,
            String import_expenses_yearone,
            String import_expenses_growth,
            String import_currency_symbol,
            String import_customer_days_credit,
            String import_supplier_days_credit,
            String import_equity_cash_injection,
            String import_seekbarsales,
            String import_seekbarexpenses,
            String import_sales_yearfive,
            String import_net_profit_yearfive,
            String import_netcashyearfive,
            String import_cashcfyearfive,
            String extra_1, String extra_2, String extra_3, String extra_4, String extra_5
            ) {

        // The import never looks at existing rows, so importing the same data twice produces two
        // separate plans.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("startyear", import_start_year);
        values.put("salesyearonehead", import_sales_yearone);
        values.put("seekbarsales", import_seekbarsales);
        values.put("salesgrowthpercent", import_sales_growth);
        values.put("cospercent", import_cos);
        values.put("expensesyearonehead", import_expenses_yearone);
        values.put("seekbarexpenses", import_seekbarexpenses);
        values.put("expensesgrowthpercent", import_expenses_growth);
        values.put("businessname", import_business_name);
        values.put("legalform", import_legal_form);
        values.put("resource1", import_resource_1);
        values.put("resource2", import_resource_2);
        values.put("resource3", import_resource_3);
        values.put("keypersonname1", import_kp_name_1);
        values.put("keypersonrole1", import_kp_role_1);
        values.put("keypersonabilities1", import_kp_a_1 );
        values.put("keypersonname2", import_kp_name_2);
        values.put("keypersonrole2", import_kp_role_2);
        values.put("keypersonabilities2", import_kp_a_2);
        values.put("keypersonname3", import_kp_name_3);
        values.put("keypersonrole3", import_kp_role_3);
        values.put("keypersonabilities3", import_kp_a_3);
        values.put("keypersonname4", import_kp_name_4);
        values.put("keypersonrole4", import_kp_role_4);
        values.put("keypersonabilities4", import_kp_a_4);
        values.put("productserviceoffer", import_products_offer);
        values.put("targetcustomers", import_customers);
        values.put("geographicmarket", import_location);
        values.put("competitiveadvantage", import_competitive);
        values.put("competitorname1", import_c_name_1);
        values.put("competitorweakness1", import_c_weak_1);
        values.put("competitorname2", import_c_name_2);
        values.put("competitorweakness2", import_c_weak_2);
        values.put("competitorname3", import_c_name_3);
        values.put("competitorweakness3", import_c_weak_3);
        values.put("fiveyearobjective", import_fiveyearob);
        values.put("opportunity1", import_opportunity_1);
        values.put("opportunity2", import_opportunity_2);
        values.put("opportunity3", import_opportunity_3);
        values.put("strategicstep1", import_step_1);
        values.put("strategicstep2", import_step_2);
        values.put("strategicstep3", import_step_3);
        values.put("strategicstep4", import_step_4);
        values.put("strategicstep5", import_step_5);
        values.put("salesyearfive", import_sales_yearfive);
        values.put("netprofityearfive", import_net_profit_yearfive);
        values.put("currencysymbol", import_currency_symbol);
        values.put("customerdayscredit", import_customer_days_credit);
        values.put("supplierdayscredit", import_supplier_days_credit);
        values.put("equitycashinjection", import_equity_cash_injection);
        values.put("netcashyearfive", import_netcashyearfive);
        values.put("cashcfyearfive", import_cashcfyearfive);

        // The derived profit and break-even figures are always reset to "0" on import, whatever
        // the source plan held.
        values.put("grossprofityearone", "0");
        values.put("grossprofityearfive","0");
        values.put("netprofityearone", "0");
        values.put("breakevendaysyearone", "0");
        values.put("breakevendaysyearfive", "0");

        // financialforecasttext and plantext are not put into values. The table gives them no
        // default, so an imported row holds NULL there and readCalcsTableRow returns null for
        // those two fields.
        db.insert("CalcsTable", null, values);
        db.close();
    }

    // Deleting an individual plan row
    public void deleteCalcsTableRow (int id) {
        SQLiteDatabase db = getWritableDatabase();
        // If no row has this id, nothing is deleted and no error is raised. The affected-row count
        // that delete returns is discarded.
        db.delete("CalcsTable", "id" + "=" + String.valueOf(id), null);
        db.close();
    }

    /**
     * Counts plans by loading every row and reading the cursor's count. It opens and closes its
     * own database handle.
     */
    public int countCalcsTableRows () {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "select * from CalcsTable ";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table gives 0.
        int cnt = cursor.getCount();
        cursor.close();
        db.close();
        return cnt;
    }

    /**
     * Returns every plan id, newest first. For example, after rows 1, 2 and 3 are inserted and row
     * 2 is deleted, the result is [3, 1].
     */
    public int[] getIds() {
        // The array is sized from a separate count query that runs and closes before the id query
        // below. The loop assumes the row count stays the same between the two queries.
        int cnt = countCalcsTableRows();
        SQLiteDatabase db2 = getReadableDatabase();

        String selectQuery = "select * from CalcsTable ORDER BY id DESC";
        Cursor cursor = db2.rawQuery(selectQuery, null);

        // An empty table gives a zero-length array, the loop body never runs, and the empty array
        // is returned.
        int[] ids = new int[cnt];

        int i = 0;

        while (cursor.moveToNext()) {
            // getColumnIndex looks up the position of "id" among the columns selected by *, so
            // this lookup does not depend on where id sits in the schema.
            ids[i] = cursor.getInt(cursor.getColumnIndex("id"));
            i = i + 1;
        }
        cursor.close();
        db2.close();
        return ids;
    }

    /**
     * Returns the plan row with the given id as a CalcsTable object, inserting a default plan row
     * under that id first when no row with that id is found.
     */
    public CalcsTable readCalcsTableRow (int id) {
        //check if it exists first
        SQLiteDatabase testDB = getReadableDatabase();
        Cursor test_cursor;

        // This first query only checks whether a row with the requested id exists. Its result is
        // decided by moveToFirst before anything is inserted.
        test_cursor = testDB.query("CalcsTable", new String[] { "*"},
                "id"+"="+String.valueOf(id),null,null,null,null);
        // A row was found, so nothing needs to be created and execution continues straight to the
        // read.
        if (test_cursor.moveToFirst()) {

        } else {
            //If not, build a new one, and give it the id asked for (AUTOINCREMENT gave it the next one).
            insertCalcsTableRow();
            // This gives the freshly inserted default row the id the caller asked for. It works
            // because that row holds the table's largest id. For example, with rows 1, 2 and 3
            // present, the insert creates row 4, and for a request for id 7 this statement
            // renumbers 4 to 7. The earlier existence check means no other row already holds the
            // target id.
            getWritableDatabase().execSQL("UPDATE CalcsTable SET id = ? WHERE id = (SELECT MAX(id) FROM CalcsTable)", new Object[] {id});
        }
        test_cursor.close();
        testDB.close();

        // A new handle is needed because the insert path above closed the shared instance and the
        // test handle was then closed as well.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;

        cursor = db.query("CalcsTable", new String[] { "*"},
                "id"+"="+String.valueOf(id),null,null,null,null);
        // moveToFirst lands on the single matching row. After the branch above, a row with this id
        // exists.
        if (cursor != null)
            cursor.moveToFirst();

        CalcsTable calcs_table_row_object = new CalcsTable();
        // Each field is looked up by column name, so the order of columns in the table does not
        // matter. Columns holding NULL come back as null strings.
        calcs_table_row_object.setId(cursor.getInt(cursor.getColumnIndex("id")));
        calcs_table_row_object.setStartYear(cursor.getString(cursor.getColumnIndex("startyear")));
        calcs_table_row_object.setSalesYerOneHead(cursor.getString(cursor.getColumnIndex("salesyearonehead")));
        calcs_table_row_object.setSeekBarSales(cursor.getString(cursor.getColumnIndex("seekbarsales")));
        calcs_table_row_object.setSalesGrowthPercent(cursor.getString(cursor.getColumnIndex("salesgrowthpercent")));
        calcs_table_row_object.setCOSPercent(cursor.getString(cursor.getColumnIndex("cospercent")));
        calcs_table_row_object.setExpensesYearOneHead(cursor.getString(cursor.getColumnIndex("expensesyearonehead")));
        calcs_table_row_object.setSeekBarExpenses(cursor.getString(cursor.getColumnIndex("seekbarexpenses")));
        calcs_table_row_object.setExpensesGrowthPercent(cursor.getString(cursor.getColumnIndex("expensesgrowthpercent")));
        calcs_table_row_object.setBusinessName(cursor.getString(cursor.getColumnIndex("businessname")));
        calcs_table_row_object.setLegalForm(cursor.getString(cursor.getColumnIndex("legalform")));
        calcs_table_row_object.setResource1(cursor.getString(cursor.getColumnIndex("resource1")));
        calcs_table_row_object.setResource2(cursor.getString(cursor.getColumnIndex("resource2")));
        calcs_table_row_object.setResource3(cursor.getString(cursor.getColumnIndex("resource3")));
        // financialforecasttext is read here in between the resource and key-person fields. Its
        // position in the setter sequence has no effect, because each value is fetched by name.
        calcs_table_row_object.setFinancialForecastText(cursor.getString(cursor.getColumnIndex("financialforecasttext")));
        calcs_table_row_object.setKeyPersonName1(cursor.getString(cursor.getColumnIndex("keypersonname1")));
        calcs_table_row_object.setKeyPersonRole1(cursor.getString(cursor.getColumnIndex("keypersonrole1")));
        calcs_table_row_object.setKeyPersonAbilities1(cursor.getString(cursor.getColumnIndex("keypersonabilities1")));
        calcs_table_row_object.setKeyPersonName2(cursor.getString(cursor.getColumnIndex("keypersonname2")));
        calcs_table_row_object.setKeyPersonRole2(cursor.getString(cursor.getColumnIndex("keypersonrole2")));
        calcs_table_row_object.setKeyPersonAbilities2(cursor.getString(cursor.getColumnIndex("keypersonabilities2")));
        calcs_table_row_object.setKeyPersonName3(cursor.getString(cursor.getColumnIndex("keypersonname3")));
        calcs_table_row_object.setKeyPersonRole3(cursor.getString(cursor.getColumnIndex("keypersonrole3")));
        calcs_table_row_object.setKeyPersonAbilities3(cursor.getString(cursor.getColumnIndex("keypersonabilities3")));
        calcs_table_row_object.setKeyPersonName4(cursor.getString(cursor.getColumnIndex("keypersonname4")));
        calcs_table_row_object.setKeyPersonRole4(cursor.getString(cursor.getColumnIndex("keypersonrole4")));
        calcs_table_row_object.setKeyPersonAbilities4(cursor.getString(cursor.getColumnIndex("keypersonabilities4")));
        calcs_table_row_object.setProductServiceOffer(cursor.getString(cursor.getColumnIndex("productserviceoffer")));
        calcs_table_row_object.setTargetCustomers(cursor.getString(cursor.getColumnIndex("targetcustomers")));
        calcs_table_row_object.setGeographicMarket(cursor.getString(cursor.getColumnIndex("geographicmarket")));
        calcs_table_row_object.setCompetitiveAdvantage(cursor.getString(cursor.getColumnIndex("competitiveadvantage")));
        calcs_table_row_object.setCompetitorName1(cursor.getString(cursor.getColumnIndex("competitorname1")));
        calcs_table_row_object.setCompetitorWeakness1(cursor.getString(cursor.getColumnIndex("competitorweakness1")));
        calcs_table_row_object.setCompetitorName2(cursor.getString(cursor.getColumnIndex("competitorname2")));
        calcs_table_row_object.setCompetitorWeakness2(cursor.getString(cursor.getColumnIndex("competitorweakness2")));
        calcs_table_row_object.setCompetitorName3(cursor.getString(cursor.getColumnIndex("competitorname3")));
        calcs_table_row_object.setCompetitorWeakness3(cursor.getString(cursor.getColumnIndex("competitorweakness3")));
        calcs_table_row_object.setFiveYearObjective(cursor.getString(cursor.getColumnIndex("fiveyearobjective")));
        calcs_table_row_object.setOpportunity1(cursor.getString(cursor.getColumnIndex("opportunity1")));
        calcs_table_row_object.setOpportunity2(cursor.getString(cursor.getColumnIndex("opportunity2")));
        calcs_table_row_object.setOpportunity3(cursor.getString(cursor.getColumnIndex("opportunity3")));
        calcs_table_row_object.setStrategicStep1(cursor.getString(cursor.getColumnIndex("strategicstep1")));
        calcs_table_row_object.setStrategicStep2(cursor.getString(cursor.getColumnIndex("strategicstep2")));
        calcs_table_row_object.setStrategicStep3(cursor.getString(cursor.getColumnIndex("strategicstep3")));
        calcs_table_row_object.setStrategicStep4(cursor.getString(cursor.getColumnIndex("strategicstep4")));
        calcs_table_row_object.setStrategicStep5(cursor.getString(cursor.getColumnIndex("strategicstep5")));
        calcs_table_row_object.setSalesYearFive(cursor.getString(cursor.getColumnIndex("salesyearfive")));
        calcs_table_row_object.setNetProfitYearFive(cursor.getString(cursor.getColumnIndex("netprofityearfive")));
        calcs_table_row_object.setPlanText(cursor.getString(cursor.getColumnIndex("plantext")));
        calcs_table_row_object.setCurrencySymbol(cursor.getString(cursor.getColumnIndex("currencysymbol")));
        calcs_table_row_object.setCustomerDaysCredit(cursor.getString(cursor.getColumnIndex("customerdayscredit")));
        calcs_table_row_object.setSupplierDaysCredit(cursor.getString(cursor.getColumnIndex("supplierdayscredit")));
        calcs_table_row_object.setEquityCashInjection(cursor.getString(cursor.getColumnIndex("equitycashinjection")));
        calcs_table_row_object.setNetCashYearFive(cursor.getString(cursor.getColumnIndex("netcashyearfive")));
        calcs_table_row_object.setCashCFYearFive(cursor.getString(cursor.getColumnIndex("cashcfyearfive")));
        calcs_table_row_object.setGrossprofityearone(cursor.getString(cursor.getColumnIndex("grossprofityearone")));
        calcs_table_row_object.setGrossprofityearfive(cursor.getString(cursor.getColumnIndex("grossprofityearfive")));
        calcs_table_row_object.setNetprofityearone(cursor.getString(cursor.getColumnIndex("netprofityearone")));
        calcs_table_row_object.setBreakevendaysyearone(cursor.getString(cursor.getColumnIndex("breakevendaysyearone")));
        calcs_table_row_object.setBreakevendaysyearfive(cursor.getString(cursor.getColumnIndex("breakevendaysyearfive")));

        cursor.close();
        db.close();
        return calcs_table_row_object;
    }

    /**
     * Saves the financial-forecast inputs and the computed figures for one plan. Business, market,
     * strategy and plan-text columns are left untouched. If no row has this id, update changes
     * zero rows and nothing is inserted.
     */
    public void updateCalcsTableRow (
            int id,
            String import_start_year,
            String import_sales_yearone,
            String import_seekbarsales,
            String import_sales_growth,
            String import_cos,
            String import_expenses_yearone,
            String import_seekbarexpenses,
            String import_expenses_growth,
            String import_financialforecasttext,
            String import_sales_yearfive,
            String import_net_profit_yearfive,
            String import_currency_symbol,
            String import_customer_days_credit,
            String import_supplier_days_credit,
            String import_equity_cash_injection,
            String import_netcashyearfive,
            String import_cashcfyearfive,
            String import_grossprofityearone,
            String import_grossprofityearfive,
            String import_netprofityearone,
            String import_breakevendaysyearone,
            String import_breakevendaysyearfive

    ) {
        // Every listed column is overwritten, so a null argument stores NULL in that column rather
        // than keeping the old value.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("startyear", import_start_year);
        values.put("salesyearonehead", import_sales_yearone);
        values.put("seekbarsales", import_seekbarsales);
        values.put("salesgrowthpercent", import_sales_growth);
        values.put("cospercent", import_cos);
        values.put("expensesyearonehead", import_expenses_yearone);
        values.put("seekbarexpenses", import_seekbarexpenses);
        values.put("expensesgrowthpercent", import_expenses_growth);
        values.put("financialforecasttext", import_financialforecasttext);
        values.put("salesyearfive", import_sales_yearfive);
        values.put("netprofityearfive", import_net_profit_yearfive);
        values.put("currencysymbol", import_currency_symbol);
        values.put("customerdayscredit", import_customer_days_credit);
        values.put("supplierdayscredit", import_supplier_days_credit);
        values.put("equitycashinjection", import_equity_cash_injection);
        values.put("netcashyearfive", import_netcashyearfive);
        values.put("cashcfyearfive", import_cashcfyearfive);
        values.put("grossprofityearone", import_grossprofityearone);
        values.put("grossprofityearfive", import_grossprofityearfive);
        values.put("netprofityearone", import_netprofityearone);
        values.put("breakevendaysyearone", import_breakevendaysyearone);
        // Both break-even values are passed in by the caller. They are stored as given and not
        // computed here.
        values.put("breakevendaysyearfive", import_breakevendaysyearfive);
        // updating row
        db.update("CalcsTable", values, "id" + "=" + String.valueOf(id), null);
        db.close();

    }

    /**
     * Saves the business-section fields, namely the name, legal form, three resources and four key
     * people. Only these columns change, and a missing id updates nothing.
     */
    public void updateTheBusinessCalcsTableRow (
            int id,
            String import_business_name,
            String import_legal_form,
            String resource1,
            String resource2,
            String resource3,
            String keypersonname1,
            String keypersonrole1,
            String keypersonabilities1,
            String keypersonname2,
            String keypersonrole2,
            String keypersonabilities2,
            String keypersonname3,
            String keypersonrole3,
            String keypersonabilities3,
            String keypersonname4,
            String keypersonrole4,
            String keypersonabilities4 ) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("businessname", import_business_name);
        values.put("legalform", import_legal_form);
        values.put("resource1", resource1);
        values.put("resource2", resource2);
        values.put("resource3", resource3);
        values.put("keypersonname1", keypersonname1);
        values.put("keypersonrole1", keypersonrole1);
        values.put("keypersonabilities1", keypersonabilities1);
        values.put("keypersonname2", keypersonname2);
        values.put("keypersonrole2", keypersonrole2);
        values.put("keypersonabilities2", keypersonabilities2);
        values.put("keypersonname3", keypersonname3);
        values.put("keypersonrole3", keypersonrole3);
        values.put("keypersonabilities3", keypersonabilities3);
        values.put("keypersonname4", keypersonname4);
        values.put("keypersonrole4", keypersonrole4);
        values.put("keypersonabilities4", keypersonabilities4);

        // updating row
        db.update("CalcsTable", values, "id" + "=" + String.valueOf(id), null);
        db.close();

    }

    /**
     * Saves the market-section fields for one plan. Only these ten columns change.
     */
    public void updateTheMarketCalcsTableRow (
            int id,
            String productserviceoffer,
            String targetCustomers,
            String geographicMarket,
            String competitiveAdvantage,
            String competitorName1,
            String competitorWeakness1,
            String competitorName2,
            String competitorWeakness2,
            String competitorName3,
            String competitorWeakness3 )
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Column names in SQLite are case-insensitive, so camelCase keys such as targetCustomers
        // match the lowercase columns created in onCreate.
        values.put("productserviceoffer", productserviceoffer);
        values.put("targetCustomers", targetCustomers);
        values.put("geographicMarket", geographicMarket);
        values.put("competitiveAdvantage", competitiveAdvantage);
        values.put("competitorName1", competitorName1);
        values.put("competitorWeakness1", competitorWeakness1);
        values.put("competitorName2", competitorName2);
        values.put("competitorWeakness2", competitorWeakness2);
        values.put("competitorName3", competitorName3);
        values.put("competitorWeakness3", competitorWeakness3);

        // updating row
        db.update("CalcsTable", values, "id" + "=" + String.valueOf(id), null);
        db.close();

    }

    /**
     * Saves the strategy-section fields, which are the five-year objective, three opportunities
     * and five steps. Other columns are left as they are.
     */
    public void updateTheStrategyCalcsTableRow (
            int id,
            String fiveYearObjective,
            String opportunity1,
            String opportunity2,
            String opportunity3,
            String strategicStep1,
            String strategicStep2,
            String strategicStep3,
            String strategicStep4,
            String strategicStep5 )
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The camelCase names here resolve to the lowercase columns because SQLite ignores case in
        // column names.
        values.put("fiveYearObjective", fiveYearObjective);
        values.put("opportunity1", opportunity1);
        values.put("opportunity2", opportunity2);
        values.put("opportunity3", opportunity3);
        values.put("strategicStep1", strategicStep1);
        values.put("strategicStep2", strategicStep2);
        values.put("strategicStep3", strategicStep3);
        values.put("strategicStep4", strategicStep4);
        values.put("strategicStep5", strategicStep5);

        // updating row
        db.update("CalcsTable", values, "id" + "=" + String.valueOf(id), null);
        db.close();

    }

    /**
     * Stores the generated plan text for one plan in plantext, the only column this method writes.
     */
    public void updateThePlanCalcsTableRow (
            int id,
            String theresult )
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A null argument stores NULL, and readCalcsTableRow then returns null for the plan text.
        values.put("plantext", theresult);

        // updating row
        db.update("CalcsTable", values, "id" + "=" + String.valueOf(id), null);
        db.close();

    }

}
