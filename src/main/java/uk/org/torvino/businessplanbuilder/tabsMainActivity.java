package uk.org.torvino.businessplanbuilder;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The single tabbed activity. It hosts seven fragments in a ViewPager, sets up in-app billing for
 * the premium product, and provides the click handlers. The public methods that take one View have
 * the signature Android needs for layout onClick handlers.
 */
public class tabsMainActivity extends AppCompatActivity implements View.OnFocusChangeListener {

    private Toolbar toolbar_fragment_container;
    private ViewPager viewPager_fragment_container;
    private TabLayout tabLayout_fragment_container;
    /**
     * Replaced by each database read in exportPlan, emailText and copyText.
     */
    private CalcsTable ct = new CalcsTable();
    String responseString;
    private Menu menu_fragment_container;
    private SqlLiteCRUD db = null;
    /**
     * Static id of the plan row that emailText and copyText read. It starts at 1.
     */
    public static int globalID = 1;
    /**
     * One per activity instance, so an activity recreated in the same process builds its UI again.
     */
    public boolean uiBuilt = false;
    static final String TAG = "BPQB";
    /**
     * Only ever set to true in this class. Once a PURCHASED purchase is seen in either the
     * purchase update or the purchase query, the process treats the user as premium.
     */
    public static boolean mIsPremium = false;
    /**
     * Guards makePurchase so only one polling timer runs at a time. It is cleared either when the
     * billing flow is launched or when the timer finishes.
     */
    public static boolean makePaymentCountDownActive = false;
    private BillingClient billingClient;
    private Purchase purchase;
    private ProductDetails productDetails;
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // The purchases list can be null even when the result is OK, so both conditions are
            // checked.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        mIsPremium = true;
                    }
                    // Called for every purchase, but handlePurchase acts only on PURCHASED
                    // purchases that are not yet acknowledged. Pending purchases are left alone
                    // here.
                    handlePurchase(purchase);
                }
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.i(TAG, "onPurchasesUpdated: Purchase Canceled");
            } else {
                Log.i(TAG, "onPurchasesUpdated: Error");
            }
        }
    };

    /**
     * The acknowledgement result is not inspected.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the pager is built later, so they would find no pager to
        // show in. The new tabs read the open plan from the database.
        super.onCreate(null);
        // The UI is built by whichever finishes first: the purchase query's callback or the 5 s
        // timer started on the next line. uiBuilt makes the later call a no-op. If billing never
        // connects, the timer still shows the UI. Until one of them runs, no content view is set.
        billingSetup();
        setUpUiTimer();
    }

    private void setUpUi() {
        // the UI should only be built once
        if (!uiBuilt) {
            // Set before building so the other caller, timer or purchase query, skips the whole
            // block.
            uiBuilt = true;
            setContentView(R.layout.tabs_fragment_container);
            toolbar_fragment_container = (Toolbar) findViewById(R.id.toptoolbar_fragment_container);
            setSupportActionBar(toolbar_fragment_container);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            viewPager_fragment_container = (ViewPager) findViewById(R.id.viewpager_fragment_container);
            generateViewPager(viewPager_fragment_container);
            tabLayout_fragment_container = (TabLayout) findViewById(R.id.tablayout_fragment_container);
            tabLayout_fragment_container.setupWithViewPager(viewPager_fragment_container);
            // change name of app for litle and big apps
                setTitle("BPQB Lite");
        }
    }

    public void setUpUiTimer() {
        // 5000 ms total with 250 ms ticks. Only onFinish does any work. The timer is not cancelled
        // when the purchase query builds the UI first; onFinish then returns at once because
        // uiBuilt is already true.
        new CountDownTimer(5000, 250) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // CountDownTimer callbacks run on the thread that started the timer, here the main
                // thread, so the views can be built directly.
                setUpUi();
            }
        }.start();
    }

    /**
     * Acknowledges a completed purchase once. Already acknowledged or non-PURCHASED purchases are
     * skipped.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    private void billingSetup()
    {
        // Pending purchases must be enabled before build(). The listener receives results of
        // purchase flows launched from makePurchase.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only on OK are the product and existing purchases queried. On failure
                // productDetails stays null, and the timer still builds the UI.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProduct();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Looks up the single in-app product with ID "premium". The result is stored for makePurchase.
     */
    private void queryProduct() {
        ImmutableList<QueryProductDetailsParams.Product> productList =
                ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("premium")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // The result code is not checked. An empty list is reported to the user as
                        // a connectivity problem.
                        if (!productDetailsList.isEmpty()) {
                            // Only one product ID was requested, so only the first entry is used.
                            tabsMainActivity.this.productDetails = productDetailsList.get(0);

                            tabsMainActivity.this.runOnUiThread(() ->
                            {
                                // okay no details
                            });
                        } else {
                            // The billing callback may not be on the main thread, and the dialog
                            // must be shown from it.
                            tabsMainActivity.this.runOnUiThread(() -> {
                                alert("Please check you are connected to the internet. ");
                            });
                        }
                    }
                }
        );
    }

    /**
     * Checks for in-app purchases the user already owns, so premium status is restored on each
     * launch.
     */
    private void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(
                params,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                         List<Purchase> purchases) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                mIsPremium = true;
                            }
                        }
                        // Runs whatever the result, so the UI normally appears as soon as this
                        // query returns rather than after the 5 s timer.
                        tabsMainActivity.this.runOnUiThread(() -> {
                            setUpUi();
                        });
                    }
                }
        );
    }

    /**
     * Polls about every 250 ms for up to 5 s, because the product details query may still be in
     * flight when the user taps upgrade. The first tick fires at once. The flow is launched on the
     * first tick that finds productDetails. cancel() then stops the timer, so onFinish does not
     * run.
     */
    public void makePurchase() {
        // Stops a second tap from starting a second polling timer while one is still running.
        if (makePaymentCountDownActive) {
            return;
        }

        makePaymentCountDownActive = true;

        // Inside the anonymous timer, "this" is the CountDownTimer, so the activity is captured
        // here for launchBillingFlow and for the Toast context.
        tabsMainActivity self = this;

        // Make payment timer
        CountDownTimer quitGameTimer = new CountDownTimer(5000, 250) {
            public void onTick(long millisUntilFinished) {
                if (tabsMainActivity.this.productDetails != null) {
                    ImmutableList productDetailsParamsList =
                            ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(tabsMainActivity.this.productDetails)
                                            .build()
                            );
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();
                    tabsMainActivity.this.billingClient.launchBillingFlow(self, billingFlowParams);
                    // Cleared as soon as the flow is launched so a later tap can start a new
                    // attempt.
                    tabsMainActivity.makePaymentCountDownActive = false;
                    cancel();
                }
            }

            public void onFinish() {
                tabsMainActivity.makePaymentCountDownActive = false;
                // Reached only if details never arrived within the 5 s, for example because the
                // billing connection or the product query failed.
                if (tabsMainActivity.this.productDetails == null) {
                    Toast.makeText(self, "Please check you have an internet connection and try again",
                            Toast.LENGTH_LONG).show();
                }
            }
        }.start();
    }

    /**
     * The order of addFragment calls fixes the tab positions 0 to 6. Several methods depend on
     * these positions. pdfExportText returns to 0. giveFeedback treats 0 as HOME. The handlers
     * that cast the current tab's fragment expect PlanFragment at 5 and PitchFragment at 6.
     * Reordering the tabs breaks them.
     */
    private void generateViewPager(ViewPager viewpager){
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new HomeFragment(), "HOME");
        viewPagerAdapter.addFragment(new BusinessFragment(), "1. THE BUSINESS");
        viewPagerAdapter.addFragment(new MarketFragment(), "2. THE MARKET");
        viewPagerAdapter.addFragment(new StrategyFragment(), "3. THE STRATEGY");
        viewPagerAdapter.addFragment(new FinanceFragment(), "4. THE FINANCE");
        viewPagerAdapter.addFragment(new PlanFragment(), "THE PLAN");
        viewPagerAdapter.addFragment(new PitchFragment(), "THE PITCH");
        viewpager.setAdapter(viewPagerAdapter);
    }

    // Inflate the menu this adds items to the action bar if it is present.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu_fragment_container = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // Handle action bar item clicks here.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Starts the purchase only when premium is not already known. Premium users get a
            // toast instead.
            case R.id.premiumItem: {
                if (!tabsMainActivity.mIsPremium) {
                    onUpgradeAppButtonClicked(viewPager_fragment_container);
                } else {
                    Toast.makeText(this, "You already have premium version", Toast.LENGTH_LONG).show();
                }
                    return true;
            }
            case R.id.infoItem: {
                infoItem();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows the same help text whichever view changed focus. It fires on both gaining and
        // losing focus, since hasFocus is not checked.
        helpSnackBar("The business offers [product service]", 15000);
    }

    public void exportPlan(View view, int id) {

        db = new SqlLiteCRUD(this);
        ct = db.readCalcsTableRow(id);  // read and show value of row in database

        // Values are joined with a character no text field holds; once every "%" and "," typed into
        // a field is written as "%25" and "%2C", it becomes the file's comma, so a typed comma
        // shifts no column. The field order below is the file's column order, and the string ends
        // with a separator followed by a space.
        String separated = "\u0000"; // between each string

        String exportString =       ct.getBusinessName()
                                    + separated
                                    + ct.getLegalForm()
                                    + separated
                                    + ct.getResource1()
                                    + separated
                                    + ct.getResource2()
                                    + separated
                                    + ct.getResource3()
                                    + separated
                                    + ct.getKeyPersonName1()
                                    + separated
                                    + ct.getKeyPersonRole1()
                                    + separated
                                    + ct.getKeyPersonAbilities1()
                                    + separated
                                    + ct.getKeyPersonName2()
                                    + separated
                                    + ct.getKeyPersonRole2()
                                    + separated
                                    + ct.getKeyPersonAbilities2()
                                    + separated
                                    + ct.getKeyPersonName3()
                                    + separated
                                    + ct.getKeyPersonRole3()
                                    + separated
                                    + ct.getKeyPersonAbilities3()
                                    + separated
                                    + ct.getKeyPersonName4()
                                    + separated
                                    + ct.getKeyPersonRole4()
                                    + separated
                                    + ct.getKeyPersonAbilities4()
                                    + separated
                                    + ct.getProductServiceOffer()
                                    + separated
                                    + ct.getTargetCustomers()
                                    + separated
                                    + ct.getGeographicMarket()
                                    + separated
                                    + ct.getCompetitiveAdvantage()
                                    + separated
                                    + ct.getCompetitorName1()
                                    + separated
                                    + ct.getCompetitorWeakness1()
                                    + separated
                                    + ct.getCompetitorName2()
                                    + separated
                                    + ct.getCompetitorWeakness2()
                                    + separated
                                    + ct.getCompetitorName3()
                                    + separated
                                    + ct.getCompetitorWeakness3()
                                    + separated
                                    + ct.getFiveYearObjective()
                                    + separated
                                    + ct.getOpportunity1()
                                    + separated
                                    + ct.getOpportunity2()
                                    + separated
                                    + ct.getOpportunity3()
                                    + separated
                                    + ct.getStrategicStep1()
                                    + separated
                                    + ct.getStrategicStep2()
                                    + separated
                                    + ct.getStrategicStep3()
                                    + separated
                                    + ct.getStrategicStep4()
                                    + separated
                                    + ct.getStrategicStep5()
                                    + separated
                                    + ct.getStartYear()
                                    + separated
                                    + ct.getSalesYeaOneHead()
                                    + separated
                                    + ct.getSalesGrowthPercent()
                                    + separated
                                    + ct.getCOSPercent()
                                    + separated
                                    + ct.getExpensesYearOneHead()
                                    + separated
                                    + ct.getExpensesGrowthPercent()
                                    + separated
                                    + ct.getCurrencySymbol()
                                    + separated
                                    + ct.getCustomerDaysCredit()
                                    + separated
                                    + ct.getSupplierDaysCredit()
                                    + separated
                                    + ct.getEquityCashInjection()
                                    + separated
                                    + ct.getSeekBarSales()
                                    + separated
                                    + ct.getSeekBarExpenses()
                                    + separated
                                    + ct.getSalesYearFive()
                                    + separated
                                    + ct.getNetProfitYearFive()
                                    + separated
                                    + ct.getNetCashYearFive()
                                    + separated
                                    + ct.getCashCFYearFive()
                                    + separated
                                    + ct.getGrossprofityearone()
                                    + separated
                                    + ct.getGrossprofityearfive()
                                    + separated
                                    + ct.getNetprofityearone()
                                    + separated
                                    + ct.getBreakevendaysyearone()
                                    + separated
                                    + ct.getBreakevendaysyearfive()
                                    + separated
                                    + " ";
        exportString = exportString.replace("%", "%25").replace(",", "%2C").replace(separated, ",");

        try
        {
            // Always the same file name in the public Downloads folder. FileOutputStream without
            // append truncates, so each export replaces the previous one.
            File myFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BPQB.txt");
            try (FileOutputStream fOut = new FileOutputStream(myFile)) {
                // getBytes() uses the platform default charset.
                fOut.write(exportString.getBytes());
            }

            Toast.makeText(this,"BPQB.txt file exported to downloads folder",
                    Toast.LENGTH_LONG).show();
        }

        catch (IOException e)
        {
            e.printStackTrace();
            // The full stack trace is shown to the user as the toast text.
            Toast.makeText(this,Log.getStackTraceString(e) +" ",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a confirmation. setCancelable(false) means the
        // user must choose Yes or No.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit BPQB");
        builder.setMessage("Are you sure?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // stop all processes to avoid them continuing when backround
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void goBack(View view) {

        // The new activity builds its own UI, which also rebuilds the tabs after a references or
        // info screen has replaced the content view.
        Intent myIntent = new Intent(this, tabsMainActivity.class);
        startActivity(myIntent);
        finish();

    }

    public void legalFormHelp(View view) {

        helpSnackBar("The main legal forms of business are shared in many parts of the world:<br>" +
                "<b>Sole Trader:</b> one owner runs their business with full responsibility.<br>" +
                "<b>Partnership:</b> partners share running of their business with full responsibility.<br>" +
                "<b>Limited Liability Company: </b> business separate from owners so they have reduced responsibility.<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",45000);

    }

    public void TheBusinessReferences(View view) {

        // Replaces the whole tab layout with the terms layout. The tabs stay gone until goBack
        // rebuilds them. Every row except the business acknowledgements row is hidden.
        setContentView(R.layout.terms); // sets content to a second layout
        // NEED TO TIDY UP THE NAMES OF THE FOOTNOTES WITH THEIR REFERENCE NUMBERS

        // hide unused rows
        TableRow header = (TableRow) findViewById(R.id.termsHeaderRow);
        header.setVisibility(View.GONE);

        TableRow terms = (TableRow) findViewById(R.id.termsRow);
        terms.setVisibility(View.GONE);

        TableRow datause = (TableRow) findViewById(R.id.datauseRow);
        datause.setVisibility(View.GONE);

        TableRow ack = (TableRow) findViewById(R.id.acknowledgementsRow);
        ack.setVisibility(View.GONE);

        TableRow acktm = (TableRow) findViewById(R.id.acknowledgementsTheMarketRow);
        acktm.setVisibility(View.GONE);

        TableRow ackts = (TableRow) findViewById(R.id.acknowledgementsTheStrategyRow);
        ackts.setVisibility(View.GONE);

        TableRow acktf = (TableRow) findViewById(R.id.acknowledgementsTheFinanceRow);
        acktf.setVisibility(View.GONE);

        TableRow ackcon = (TableRow) findViewById(R.id.acknowledgementsConfidentialRow);
        ackcon.setVisibility(View.GONE);

        TableRow ackpitch = (TableRow) findViewById(R.id.acknowledgementsPitchRow);
        ackpitch.setVisibility(View.GONE);

        TableRow acksoar = (TableRow) findViewById(R.id.acknowledgementsTheSOARRow);
        acksoar.setVisibility(View.GONE);

        TableRow ackft = (TableRow) findViewById(R.id.acknowledgementsFooterRow);
        ackft.setVisibility(View.GONE);
    }

    /**
     * Same as TheBusinessReferences, but leaves only the market acknowledgements row visible. A
     * row added to the terms layout must also be hidden in each of the four references methods.
     */
    public void TheMarketReferences(View view) {

        setContentView(R.layout.terms); // sets content to a second layout

        // hide unused rows
        TableRow header = (TableRow) findViewById(R.id.termsHeaderRow);
        header.setVisibility(View.GONE);

        TableRow terms = (TableRow) findViewById(R.id.termsRow);
        terms.setVisibility(View.GONE);

        TableRow datause = (TableRow) findViewById(R.id.datauseRow);
        datause.setVisibility(View.GONE);

        TableRow ack = (TableRow) findViewById(R.id.acknowledgementsRow);
        ack.setVisibility(View.GONE);

        TableRow acktb = (TableRow) findViewById(R.id.acknowledgementsTheBusinessRow);
        acktb.setVisibility(View.GONE);

        TableRow ackts = (TableRow) findViewById(R.id.acknowledgementsTheStrategyRow);
        ackts.setVisibility(View.GONE);

        TableRow acktf = (TableRow) findViewById(R.id.acknowledgementsTheFinanceRow);
        acktf.setVisibility(View.GONE);

        TableRow ackcon = (TableRow) findViewById(R.id.acknowledgementsConfidentialRow);
        ackcon.setVisibility(View.GONE);

        TableRow ackpitch = (TableRow) findViewById(R.id.acknowledgementsPitchRow);
        ackpitch.setVisibility(View.GONE);

        TableRow acksoar = (TableRow) findViewById(R.id.acknowledgementsTheSOARRow);
        acksoar.setVisibility(View.GONE);

        TableRow ackft = (TableRow) findViewById(R.id.acknowledgementsFooterRow);
        ackft.setVisibility(View.GONE);

    }

    /**
     * Leaves only the strategy acknowledgements row visible.
     */
    public void TheStrategyReferences(View view) {

        setContentView(R.layout.terms); // sets content to a second layout

        // hide unused rows
        TableRow header = (TableRow) findViewById(R.id.termsHeaderRow);
        header.setVisibility(View.GONE);

        TableRow terms = (TableRow) findViewById(R.id.termsRow);
        terms.setVisibility(View.GONE);

        TableRow datause = (TableRow) findViewById(R.id.datauseRow);
        datause.setVisibility(View.GONE);

        TableRow ack = (TableRow) findViewById(R.id.acknowledgementsRow);
        ack.setVisibility(View.GONE);

        TableRow acktb = (TableRow) findViewById(R.id.acknowledgementsTheBusinessRow);
        acktb.setVisibility(View.GONE);

        TableRow acktm = (TableRow) findViewById(R.id.acknowledgementsTheMarketRow);
        acktm.setVisibility(View.GONE);

        TableRow acktf = (TableRow) findViewById(R.id.acknowledgementsTheFinanceRow);
        acktf.setVisibility(View.GONE);

        TableRow ackcon = (TableRow) findViewById(R.id.acknowledgementsConfidentialRow);
        ackcon.setVisibility(View.GONE);

        TableRow ackpitch = (TableRow) findViewById(R.id.acknowledgementsPitchRow);
        ackpitch.setVisibility(View.GONE);

        TableRow acksoar = (TableRow) findViewById(R.id.acknowledgementsTheSOARRow);
        acksoar.setVisibility(View.GONE);

        TableRow ackft = (TableRow) findViewById(R.id.acknowledgementsFooterRow);
        ackft.setVisibility(View.GONE);

    }

    /**
     * Leaves only the finance acknowledgements row visible.
     */
    public void TheFinanceReferences(View view) {

        setContentView(R.layout.terms); // sets content to a second layout

        // hide unused rows
        TableRow header = (TableRow) findViewById(R.id.termsHeaderRow);
        header.setVisibility(View.GONE);

        TableRow terms = (TableRow) findViewById(R.id.termsRow);
        terms.setVisibility(View.GONE);

        TableRow datause = (TableRow) findViewById(R.id.datauseRow);
        datause.setVisibility(View.GONE);

        TableRow ack = (TableRow) findViewById(R.id.acknowledgementsRow);
        ack.setVisibility(View.GONE);

        TableRow acktm = (TableRow) findViewById(R.id.acknowledgementsTheMarketRow);
        acktm.setVisibility(View.GONE);

        TableRow ackts = (TableRow) findViewById(R.id.acknowledgementsTheStrategyRow);
        ackts.setVisibility(View.GONE);

        TableRow acktb = (TableRow) findViewById(R.id.acknowledgementsTheBusinessRow);
        acktb.setVisibility(View.GONE);

        TableRow ackcon = (TableRow) findViewById(R.id.acknowledgementsConfidentialRow);
        ackcon.setVisibility(View.GONE);

        TableRow ackpitch = (TableRow) findViewById(R.id.acknowledgementsPitchRow);
        ackpitch.setVisibility(View.GONE);

        TableRow acksoar = (TableRow) findViewById(R.id.acknowledgementsTheSOARRow);
        acksoar.setVisibility(View.GONE);

        TableRow ackft = (TableRow) findViewById(R.id.acknowledgementsFooterRow);
        ackft.setVisibility(View.GONE);

    }

    public void keyResourceHelp(View view) {

        helpSnackBar("Explain a key resource that brings advantage to your business e.g. <br>" +
                "<b>Physical:</b> latest equipment, central location, cutting-edge computing, efficient machinery, exclusive access to stock<br>" +
                "<b>People:</b> motivated team, skilled designers, friendly staff, experienced sales people, well-qualified engineers <br>" +
                "<b>Products/Service:</b> high quality service, low cost manufacture, innovative product, caring aftersales<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",45000);
    }

    public void keyPersonRoleHelp(View view) {

        helpSnackBar("Some position titles are specific to the legal form of your business e.g.<br>" +
                "<b>Sole trader:</b> Owner, Proprietor, Founder, Principal<br>" +
                "<b>Partnership:</b> Partner, Managing Partner, Co-Founder, Junior Partner<br>" +
                "<b>Limited Liability Company:</b> CEO, MD, President, Director, Vice President<br>" +
                "<b>Any business:</b> Manager, Chief, Executive, Supervisor, Head<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",45000);
    }

    public void keyPersonAbilitiesHelp(View view) {

        helpSnackBar("Highlight the expertise the person brings to the business e.g.<br>" +
                "<b>Strategy:</b> strategic planning, business development, business turnaround<br>" +
                "<b>Technical:</b> product design, information systems, diagnosis and fault repair<br>" +
                "<b>Finance:</b> raising finance, financial control, initial public offerings<br>" +
                "<b>People:</b> leading a team, training and development, health and safety<br>" +
                "<b>Sales:</b> creating leads, making deals, advertising and branding<br>" +
                "<b>Sector specific:</b> car maintenance, garden design, system development<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",45000);
    }

    public void productServiceHelp(View view) {

        helpSnackBar("Describe the product or service your business offers e.g.<br>web design, car repairs, " +
                "furniture manufacture, software development, pet services, catering, novelty T-Shirts, " +
                "plumbing, garden services, hairdressing, online guitar sales<br>  <br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",30000);
    }

    public void targetCustomersHelp(View view) {

        helpSnackBar("Describe your target customers e.g.<br>" +
                "<b>Individuals:</b> young professionals, retired home owners, young trendsetters, middle income families, dog owners, classic car owners<br>" +
                "<b>Businesses:</b> growing businesses, house builders, large corporations, small retailers, charities <br>" +
                "<br><b>SWIPE RIGHT ----> TO CLOSE</b>",40000);
    }

    public void geographicMarketHelp(View view) {

        helpSnackBar("Decribe your geographic market. This could be general or specific e.g.<br>" +
                "<b>General:</b> local, regional, national, international, global <br>" +
                "<b>Continent:</b> African, Antarctic, Asian, Australian, European, North American, South American<br>" +
                "<b>Country:</b> South African, United States, Canadian, Japanese<br>" +
                "<b>Region:</b> Northern Cape, West Bengal, Californian, Quebec, Queensland<br>" +
                "<b>City/Town:</b> Ottawa, New York, Pretoria, Lagos<br>" +
                "<br><b>SWIPE RIGHT ----> TO CLOSE</b>",45000);
    }

    public void competitiveAdvantageHelp(View view) {

        helpSnackBar("Explain your advantage over your competitors e.g.<br>" +
                "<b>Price:</b> low price, competitive cost, relative price<br>" +
                "<b>Quality:</b> high quality, long product life, reliability<br>" +
                "<b>Service:</b> high service level, personal service<br>" +
                "<b>Innovation:</b> product design, valuable patent, novel process<br>" +
                "<b>Availability:</b> 24 hour service, quick delivery, emergency response, local service<br>" +
                "<b>Reputation:</b> local reputation, trusted brand, customer goodwill.<br>" +
                "<br><b>SWIPE RIGHT ----> TO CLOSE</b>",45000);
    }

    public void competitorWeaknessHelp(View view) {

        helpSnackBar("Explain the weakness of your competitor e.g.<br>" +
                "<b>High Prices:</b> uncompetitive costs, high fees<br>" +
                "<b>Poor Quality:</b> short product life, poor reliability, poor engineering <br>" +
                "<b>Poor Service:</b> impersonal service, unreliable service<br>" +
                "<b>Lack of Innovation:</b> poor product design, worthless patents, dated processes<br>" +
                "<b>Lack of Availability:</b> slow response, slow delivery, often out of stock<br>" +
                "<b>Poor Reputation:</b> poor local reputation, untrusted brand<br>" +
                "<br><b>SWIPE RIGHT ----> TO CLOSE</b>",45000);
    }

    public void fiveYearObjectiveHelp(View view) {

        helpSnackBar("Describe your objective for the next five years e.g.<br>" +
                "<b>Growing existing market:</b> increasing sales by 200%, getting 500K subscribers, takeover main competitor<br>" +
                "<b>Growing new markets:</b> franchising in every state, doubling sales by exporting products to Europe,  licensing products in US<br>" +
                "<b>Growing new products/services:</b> launching next version of product, moving service online to grow profits by 50%</b><br>" +
                "<b>Selling Off:</b> achieving an IPO of $1M, retiring and selling business for $1M<br>" +
                "<b>Changing Direction:</b> taking over our main supplier to reduce costs by 25%, extending our luxury brand into ...<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",60000);

    }

    public void opportuntiesHelp(View view) {

        helpSnackBar("Explain your opportunity e.g.<br>" +
                "<b>Political:</b> Enter deregulated market, Target new grant prospects <br>" +
                "<b>Economic:</b> Expand into growing economy, Exploit easy credit <br>" +
                "<b>Social:</b> Target aging population, Target fitness fanatics <br>" +
                "<b>Technological:</b> First to market with innovative product, Switch to new technology <br>" +
                "<b>Market:</b> Expand into new market, Launch new product into existing market <br>" +
                "<b>Industry:</b> Takeover vulnerable supplier, Exploit competitor mistake<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",60000);
    }

    public void currencySymbolHelp(View view) {

        helpSnackBar("The currency symbol for money in your country e.g." +
                " $, C$, AU$, R, \u00a3,\u20ac, \u00a5 <br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",15000);

    }

    public void startingYearHelp(View view) {

        helpSnackBar("Year when the plan will start.<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",10000);
    }

    public void salesYear1Help(View view) {

        helpSnackBar("Sales (money value) in the first year of the plan.<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",10000);

    }

    public void salesGrowthPercentHelp(View view) {

        helpSnackBar("Percentage that the sales are expected to grow each year. e.g.<br>" +
                "<b>10 percent growth</b> will make 1000 worth 1100 in year two and 1464 in year five.<br>" +
                "<b>50 percent growth</b> will make 1000 worth 1500 in year two and 5062 in year five.<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",30000);

    }

    public void COSPercentHelp(View view) {

        helpSnackBar("Cost of the goods and services sold as a percentage of the sales. If you sell $1000 worth of " +
                "goods or services and they cost you $400 (to buy, provide or manufacture) then you have a 40% cost of sales.<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",45000);

    }

    public void expensesYear1Help(View view) {

        helpSnackBar("Expenses of running the business in the first year of the plan. These are overhead costs not linked to the goods and services sold " +
                "e.g. telephone, building insurance, administration staff, light and heat, professional fees" +
                "<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",40000);

    }

    public void expensesGrowthPercentHelp(View view) {

        helpSnackBar("Percentage that the overhead expenses are expected to grow each year. When deciding on the percentage figure consider inflation and also how your five year objective will affect the size of the business and its costs e.g. <br>" +
        "<b>2 percent growth</b> in 1000 of expenses will make 1020 in year two and 1082 in year five.<br>" +
        "<b>SWIPE RIGHT ----> TO CLOSE</b>",45000);

    }

    public void customerDaysCreditHelp(View view) {

        helpSnackBar("The number of days you give your customers to pay for goods or services provided e.g. <br>" +
                "<b>Business to business:</b> 30 days is often the formally stated credit in many industries, but it can take longer in real life. " +
                "Also some businesses that are new or have a poor credit history may be asked for so called 'cash up front', that is 0 days credit.<br>" +
                "<b>Retail:</b> customers are rarely given credit, so likely to be 0 days credit. <br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",45000);

    }

    public void supplierDaysCreditHelp(View view) {

        helpSnackBar("The number of days you get from your suppliers to pay for the goods or services provided. 30 days is often the formally stated credit in many industries, " +
                "but it can be longer in real life. However, if you are starting a new business without a credit history then you may not be able to get any credit and could be asked to pay 'cash up front', that is 0 days credit.<br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",45000);

    }

    public void equityCashInjectionHelp(View view) {

        helpSnackBar("This is money (cash or bank deposits) put into the business for the long term by the owner(s) during the first year. " +
                "This figure is used as part of the cash flow forecast so it is important to only include actual money and not equivalent investments, like giving the business equipment or some other asset. " +
                " <br>" +
                "<b>SWIPE RIGHT ----> TO CLOSE</b>",45000);

    }

    public void genericRadio(View view) {
        // click handler for radio buttons; nothing to do here
    }

    void infoItem() {

        // Shows the terms layout with all rows visible. It also replaces the tabs until goBack is
        // used.
        setContentView(R.layout.terms); // sets content to a second layout

    }

    public void emailText(View view) {

        // read plan row from database
        db = new SqlLiteCRUD(this);
        // Reads the plan row whose id is globalID, which starts at 1.
        ct = db.readCalcsTableRow(globalID);
        // get plan text
        // replaceAll takes a regex. None of these patterns contain metacharacters, so each removes
        // every literal occurrence. Every hyphen is removed, including ones the user typed. HTML
        // tags are left in the e-mail text, unlike in copyText.
        String text = ct.getPlanText().replaceAll("-","");
        text = text.replaceAll("confidentialMarker","");
        text = text.replaceAll("missionMarker","");
        text = text.replaceAll("executiveMarker","");
        text = text.replaceAll("businessMarker1","");
        text = text.replaceAll("businessMarker2","");
        text = text.replaceAll("marketMarker","");
        text = text.replaceAll("strategyMarker1","");
        text = text.replaceAll("strategyMarker2","");
        text = text.replaceAll("financeMarker1","");
        text = text.replaceAll("financeMarker2","");
        text = text.replaceAll("financeMarker3","");
        text = text.replaceAll("financeKPIMarker","");
        text = text.replaceAll("conclusionMarker","");
        text = text.replaceAll("assumptionMarker1","");
        text = text.replaceAll("assumptionMarker2","");
        text = text.replaceAll("assumptionMarker3","");
        text = text.replaceAll("assumptionMarker4","");

        startActivity(Intent.createChooser(new EmailIntent().buildEmailPlanIntent(text), "EmailIntent"));
    }

    public void emailPitchText(View view) {
        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
        // id>:<position>", so this finds the fragment for the current tab. It is null if that
        // fragment has not been created yet. The cast fails unless the current tab holds a
        // PitchFragment (position 6).
        PitchFragment pitchFragment = (PitchFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        pitchFragment.emailPitchText(view);
    }

    /**
     * text is parsed as HTML, so <br> and <b> render as line breaks and bold. duration is in
     * milliseconds, for example 45000 keeps the bar for 45 s. findViewById must find
     * coordinatorLayout in the current content view.
     */
    public void helpSnackBar(String text, int duration) {

        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.coordinatorLayout), Html.fromHtml(text), duration);

        View snackbarView = snackbar.getView();
        int snackbarTextBackColor =  Color.parseColor("#3F51B5");  // Use this hex color
        int snackbarTextFontColor =  Color.parseColor("#FFFFFF");  // Use this hex color
        snackbarView.setBackgroundColor(snackbarTextBackColor);

        TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(snackbarTextFontColor);
        // Set the maximum number of line
        // of TextView inside Snackbar
        textView.setMaxLines(20);

        snackbar.show();

    }

    public void showFormalPlan(View view) {

        new CalculateFinance().Calculate(this);

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        // The current tab must be THE PLAN (position 5) for this cast to succeed. The finance
        // calculation runs on every call, before the fragment shows the plan.
        PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        planFragment.showFormalPlan(view);
    }

    public void showFormalPitch(View view) {

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        // The current tab must be THE PITCH (position 6).
        PitchFragment pitchFragment = (PitchFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        pitchFragment.showFormalPitch(view);
    }

    public void pdfPitchText(View view) {

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        PitchFragment pitchFragment = (PitchFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        pitchFragment.makePDF(view);
    }

    public void pdfText(View view) {

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        // The current tab must be THE PLAN (position 5).
        PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        planFragment.showPDF(view);

    }

    public void pdfExportText(View view) {

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        planFragment.makePDF(view);
        // return to the first tab
        viewPager_fragment_container.setCurrentItem(0);
    }

    public void yesHelpful(View view) {

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        // Like the other plan handlers, this needs THE PLAN to be the current tab.
        PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        planFragment.showHelpful(view);
    }

    public void notHelpful(View view) {

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        planFragment.showNotHelpful(view);
    }

    public void optionsBackButton(View view) {

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        planFragment.showOptions(view);

    }

    public void optionsPitchBackButton(View view) {

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        PitchFragment pitchFragment = (PitchFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        pitchFragment.showPitchOptions(view);
    }

    public void giveReview(View view) {

        try {
            // The market scheme opens the Play Store app. If no app handles it, the web page for
            // the same package is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    public void giveFeedback(View view) {

        int selectedTab = tabLayout_fragment_container.getSelectedTabPosition();
        String text;
        // Position 0 is the HOME tab. Any other tab gives the "P" ending instead of "H".
        if (selectedTab == 0)
            text = "Dear Sam, <br><br>"
                + "Please make the following changes: <br><br><br>"
                + "Please add the following features:<br><br><br>"
                + "Version 4.7 H";
        else
            text = "Dear Sam, <br><br>"
                + "Please make the following changes: <br><br><br>"
                + "Please add the following features:<br><br><br>"
                + "Version 4.7 P";
        // start email intent
        startActivity(Intent.createChooser(new EmailIntent().buildEmailFeedbackIntent(text), "EmailIntent"));
    }

    public void copyText(View view) {

        // read plan row from database
        db = new SqlLiteCRUD(this);
        ct = db.readCalcsTableRow(globalID);
        // get plan text
        String text = ct.getPlanText().replaceAll("<br>", "\n");
        text = text.replaceAll("<b>","");
        text = text.replaceAll("</b>","");
        text = text.replaceAll("<i>","");
        text = text.replaceAll("</i>","");
        text = text.replaceAll("<tt>","");
        text = text.replaceAll("<u>","");
        text = text.replaceAll("</u>","");
        text = text.replaceAll("</tt>","");
        // As in emailText, every hyphen in the plan text is removed.
        text = text.replaceAll("-","");
        text = text.replaceAll("<big>","");
        text = text.replaceAll("</big>","");
        text = text.replaceAll("<small>","");
        text = text.replaceAll("</small>","");
        text = text.replaceAll("confidentialMarker","");
        text = text.replaceAll("missionMarker","");
        text = text.replaceAll("executiveMarker","");
        text = text.replaceAll("businessMarker1","");
        text = text.replaceAll("businessMarker2","");
        text = text.replaceAll("marketMarker","");
        text = text.replaceAll("strategyMarker1","");
        text = text.replaceAll("strategyMarker2","");
        text = text.replaceAll("financeMarker1","");
        text = text.replaceAll("financeMarker2","");
        text = text.replaceAll("financeMarker3","");
        text = text.replaceAll("financeKPIMarker","");
        text = text.replaceAll("conclusionMarker","");
        text = text.replaceAll("assumptionMarker1","");
        text = text.replaceAll("assumptionMarker2","");
        text = text.replaceAll("assumptionMarker3","");
        text = text.replaceAll("assumptionMarker4","");

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
        Toast toast = Toast.makeText(getApplicationContext(), "Plan has been copied to clipboard and is ready to be pasted", Toast.LENGTH_SHORT);
        toast.show();

    }

    public void copyPitchText(View view) {

        int currentFragment = viewPager_fragment_container.getCurrentItem(); // get current tab
        // The toast is shown after the fragment's copy call returns.
        PitchFragment pitchFragment = (PitchFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_fragment_container + ":" + currentFragment);
        // run method from specific fragment
        pitchFragment.copyPitchText(view);
        // notify user
        Toast toast = Toast.makeText(getApplicationContext(), "Pitch has been copied to clipboard and is ready to be pasted", Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Keeps fragments and their tab titles in two parallel lists. addFragment appends to both, so
     * a position indexes the same pair in each. All fragments are added before the adapter is set
     * on the pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentArrayList = new ArrayList<>();
        private final List<String> fragmentHeaderArrayList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in generateViewPager. FragmentPagerAdapter calls this
            // only when the fragment manager has no fragment for that position yet.
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        public void addFragment(Fragment fragment, String headerTitle){
            fragmentArrayList.add(fragment);
            fragmentHeaderArrayList.add(headerTitle);
        }

        @Override
        public CharSequence getPageTitle(int position){
            return fragmentHeaderArrayList.get(position);
        }
    }

    /**
     * The view argument is not used. The options menu passes the pager.
     */
    public void onUpgradeAppButtonClicked(View view) {
        Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
            makePurchase();
    }

    /**
     * Logs the message as an error and also shows it in a dialog.
     */
    void complain(String message) {
        Log.e(TAG, "**** BPQB Error: " + message);
        alert("Error: " + message);
    }

    /**
     * Must be called on the main thread while the activity is showing, which is why queryProduct
     * posts its call with runOnUiThread.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

}
