/*
 * Runs a card payment or card registration through a hosted payment page shown in a WebView, then
 * shows the outcome. postToSimplePay resets the views and starts one of two paths. Unregistered
 * profiles get a form of order and billing fields posted straight to the configured payment URL.
 * Other profiles first load the selected bill address, then ask the station service for a payment
 * URL, which the WebView opens. The WebViewClient catches any navigation to the backref path and
 * fetches that link with Retrofit instead; the reply either stores the order and waits for status
 * updates, or shows an error layout with a retry button.
 */
package hu.wellera.lukapp.fragments;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hu.wellera.lukapp.Configuration;
import hu.wellera.lukapp.R;
import hu.wellera.lukapp.activity.BaseActivity;
import hu.wellera.lukapp.activity.SimplePayActivity;
import hu.wellera.lukapp.activity.SimplePayActivityIntentData;
import hu.wellera.lukapp.http.StationHttpInterface;
import hu.wellera.lukapp.models.BillAddress;
import hu.wellera.lukapp.models.CreditCard;
import hu.wellera.lukapp.models.PaymentStatus;
import hu.wellera.lukapp.models.SimplePayOrder;
import hu.wellera.lukapp.models.SimplePayPaymentRequest;
import hu.wellera.lukapp.models.SimplePayPaymentV2Request;
import hu.wellera.lukapp.models.SimplepayV2Reply;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Host fragment for the payment page. All bound view fields are null until onCreateView runs
 * ButterKnife.bind, so the other methods rely on that call having happened first.
 */
public class SimplePayWebViewFragment extends BaseFragment {

    private static final String TAG = SimplePayWebViewFragment.class.getCanonicalName();
    /**
     * Matched as a case-insensitive substring anywhere in the URL, including its query string.
     */
    private static final String TIMEOUT_URL_PART = "timeout";
    /**
     * isBackrefRequest lowercases both this path and the URL before comparing, so a link with any
     * letter case matches.
     */
    public static final String ORDER_URL_PART = "lukapp/rest/payment/backrefV2";
    public static final String QUERY_PARAM_ORDER_REF = "order_ref";
    public static final String QUERY_PARAM_PAY_REF_NO = "payrefno";
    public static final String QUERY_PARAM_DATE = "date";
    /**
     * retryCount starts at 0 and showErrorMessage raises it before testing. The first and second
     * errors (1, 2) keep the retry button, the third (3) hides it, and isMaxRetryCountReached is
     * then true.
     */
    private static final int MAX_RETRY_COUNT = 3;

    @BindView(R.id.simplePayWebView)
    WebView simplePayWebView;

    @BindView(R.id.closeSimplePayWebView)
    Button closeSimplePay;

    @BindView(R.id.cancelSimplePayOrder)
    Button cancelSimplePayOrder;

    @BindView(R.id.cancellingInProgress)
    TextView cancellingInProgress;

    @BindView(R.id.paymentConfirmationWarning)
    TextView paymentConfirmationWarning;

    @BindView(R.id.successfulPaymentMessage)
    TextView successfulPaymentMessage;

    @BindView(R.id.pleaseWait)
    LinearLayout pleaseWait;

    @BindView(R.id.pleaseWaitMessage)
    TextView pleaseWaitMessage;

    @BindView(R.id.transactionIdsContainer)
    View transactionIdsContainer;

    @BindView(R.id.transactionIdsContainer_simplePayId)
    TextView transactionIdsContainer_simplePayId;

    @BindView(R.id.errorMessage)
    TextView errorMessage;

    @BindView(R.id.simplePlayTryAgainContainer)
    LinearLayout simplePlayTryAgainContainer;

    @BindView(R.id.retrySimplePayOrder)
    Button retrySimplePayOrder;

    @BindView(R.id.transactionIdsContainer_transactionId)
    TextView transactionIdsContainer_transactionId;

    @BindView(R.id.errorLayout)
    ConstraintLayout errorLayout;

    @BindView(R.id.simple_pay_error_payment_id)
    TextView simple_pay_error_payment_id;

    @BindView(R.id.simple_pay_error_date)
    TextView simple_pay_error_date;

    @BindView(R.id.simple_pay_error_reference_number)
    TextView simple_pay_error_reference_number;

    @BindView(R.id.reservation_error_info_error)
    TextView reservation_error_info_error;


    /**
     * Stored by onSuccessBillingData just before postToSimplePayV2 runs.
     */
    private BillAddress billAddress;
    private CreditCard creditcard = null;
    /**
     * Set by postToSimplePay and passed as the save flag to requestSimplePayPaymentV2 in both
     * branches.
     */
    private boolean saveCreditCard = false;
    /**
     * Reset in onCreateView and raised only by showErrorMessage; the V2 error layout does not
     * count toward it.
     */
    private int retryCount = 0;

    /**
     * Becomes true only on the card registration branch of postToSimplePayV2, where it is sent as
     * the registration flag.
     */
    private Boolean registration = false;



    /**
     * Source of price, max amount per token, payment id, the prebuilt payment request and the
     * payment-or-registration mode for every request and error screen.
     */
    private final SimplePayActivityIntentData intentData;

    public SimplePayWebViewFragment(SimplePayActivityIntentData intentData) {
        this.intentData = intentData;
    }


    /**
     * Fetches the backref link outside the WebView and turns its reply into the result screen. A
     * status of WAITING_FOR_CONFIRMATION or SUCCESSFUL stores an order and subscribes to status
     * updates. Any other status shows the fail message through showErrorMessage. A non-2xx reply
     * or a failed call shows the V2 error layout with retry. A new Retrofit instance is built for
     * every call.
     */
    private void loadContent(String url){
        // The backref link is called as it is (@Url); the base URL is only its host's root, as
        // Retrofit needs one ending in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(HttpUrl.get(url).resolve("/"))
                // The answer reaches the callback on the main thread, as Retrofit itself arranges on
                // Android; on another JVM (the Robolectric host) it would come on OkHttp's threads.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        StationHttpInterface stationHttpInterface = retrofit.create(StationHttpInterface.class);

        Call<SimplepayV2Reply> getReplyCall = stationHttpInterface.getSimplepayV2Reply(url);


        getReplyCall.enqueue(new Callback<SimplepayV2Reply>() {
            @Override
            public void onResponse(Call<SimplepayV2Reply> call, Response<SimplepayV2Reply> response) {
                if(response.isSuccessful()){
                    SimplepayV2Reply simplepayV2Reply = response.body();

                    // Both the success container and the error layout get the ids before the
                    // status is checked, so whichever screen appears next already shows them.
                    transactionIdsContainer_transactionId.setText(getSafeString(R.string.simplepay_ref_number)+" "+simplepayV2Reply.getSimplePayTransactionId());
                    transactionIdsContainer_simplePayId.setText(getSafeString(R.string.simple_pay_payment_id)+" "+simplepayV2Reply.getPaymentId());
                    simple_pay_error_reference_number.setText(simplepayV2Reply.getSimplePayTransactionId());
                    // Concatenating with an empty string passes a CharSequence, so a numeric id is
                    // shown as text and does not go to the setText overload that takes a resource
                    // id.
                    simple_pay_error_payment_id.setText(""+simplepayV2Reply.getPaymentId());

                    // Only these two statuses, in any letter case, count as a payment that went
                    // through.
                    if("WAITING_FOR_CONFIRMATION".equalsIgnoreCase(simplepayV2Reply.getStatus()) ||
                            "SUCCESSFUL".equalsIgnoreCase(simplepayV2Reply.getStatus())){

                        // The stored order pairs the payment id with the payment provider's
                        // transaction id.
                        String externalOrderId = "" + simplepayV2Reply.getPaymentId();
                        String otp = "" + simplepayV2Reply.getSimplePayTransactionId();

                        SimplePayOrder simplePayOrder = new SimplePayOrder(externalOrderId, otp);

                        // Normalises the reply's case, for example "successful" becomes
                        // "SUCCESSFUL".
                        String status = "WAITING_FOR_CONFIRMATION".equalsIgnoreCase(simplepayV2Reply.getStatus())?
                                "WAITING_FOR_CONFIRMATION":
                                "SUCCESSFUL";



                        simplePayOrder.setOrderStatus(status);

                        // Each emitted PaymentStatus is handled by onFirebasePaymentStatusChanged;
                        // an error logs and leaves the screen. The view changes below run at once,
                        // without waiting for a first status.
                        buildSubscription(getProfileService().setSimplePayOrder(simplePayOrder))
                                .doOnNext(paymentStatus -> SimplePayWebViewFragment.this.onFirebasePaymentStatusChanged(paymentStatus))
                                .doOnError(e -> SimplePayWebViewFragment.this.onErrorFirebasePaymentStatusChanged(e))
                                .finish();

                        hideWebView();
                        pleaseWait.setVisibility(View.VISIBLE);

                        paymentConfirmationWarning.setVisibility(View.VISIBLE);
                        simplePlayTryAgainContainer.setVisibility(View.GONE);
                        closeSimplePay.setVisibility(View.GONE);
                        getSimplePayActivity().activity_header.setVisibility(View.VISIBLE);

                        pleaseWaitMessage.setVisibility(View.VISIBLE);

                        // The warning stays hidden here; only its text is chosen below.
                        paymentConfirmationWarning.setVisibility(View.GONE);

                        // isNotCardRegistration false means a card registration, which gets the
                        // no-wait text and the success message; a payment gets the waiting text
                        // and no success message.
                        if(!intentData.isNotCardRegistration()) {
                            paymentConfirmationWarning.setText(getSuccessTextV2(true));
                            successfulPaymentMessage.setVisibility(View.VISIBLE);


                        }else{
                            paymentConfirmationWarning.setText(getSuccessTextV2(false));
                            successfulPaymentMessage.setVisibility(View.GONE);
                        }

                        transactionIdsContainer.setVisibility(View.VISIBLE);
                    }else{
                        // Any other status, for example one reporting a failed payment, lands here
                        // and counts toward retryCount.
                        showFailedMessage();
                        transactionIdsContainer.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A non-2xx reply is logged and shows the error with a retry, as a failed
                    // call does.
                    try {
                        // Reading the error body can throw IOException, which is logged instead of
                        // the body.
                        getLogService().logError(this,response.code()+" "+new String(response.errorBody().bytes()));
                    } catch (IOException e) {

                        getLogService().logException(this,e);
                    }
                    showUnsuccessfulPaymentMessageV2(getSafeString(R.string.simple_pay_error_desc),true);
                }
            }

            // Covers network errors and replies that cannot be converted. Any exception thrown
            // while showing the error is caught and dropped.
            @Override
            public void onFailure(Call<SimplepayV2Reply> call, Throwable t) {
                try {
                    showUnsuccessfulPaymentMessageV2(getSafeString(R.string.simple_pay_error_desc),true);
                }catch (Exception e){

                }
            }



        });
    }


    /**
     * Goes through showErrorMessage, so every fail message also counts toward the retry limit.
     */
    private void showFailedMessage() {
        showErrorMessage(getFailMessage());
    }


    /**
     * Binds the views, resets the retry count, installs the navigation hooks and leaves only the
     * please-wait state visible. The page itself is loaded later, through postToSimplePay.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_simple_pay_web_view, container, false);

        // Must come before any use of the bound fields below.
        ButterKnife.bind(this, v);

        retryCount = 0;

        simplePayWebView.setWebViewClient(new WebViewClient() {

            // Older overload taking a String. A backref URL is stopped, the WebView is hidden and
            // the link goes to loadContent; returning true keeps the WebView from opening it.
            // Other URLs return false and load normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(isBackrefRequest(url)){
                    view.stopLoading();
                    hideWebView();
                    pleaseWait.setVisibility(View.VISIBLE);
                    loadContent(url);
                    return true;
                }
                return false;
            }

            // Newer overload with the same backref handling; other URLs fall back to the default,
            // which lets the WebView load them.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();

                if(isBackrefRequest(url)){
                    view.stopLoading();
                    hideWebView();
                    pleaseWait.setVisibility(View.VISIBLE);
                    loadContent(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            // Returns the default, so every resource loads through the WebView as usual.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);
            }

            // Backref pages are skipped because loadContent already handles them. Timeout is
            // tested before cancel, so a URL containing both words shows the timeout message. Any
            // other finished page is shown and the spinner hidden.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(simplePayWebView, url);
                if(isBackrefRequest(url)){
                    return;
                }

                if (isTimeoutRequest(url)) {
                    showErrorMessage(getTimeoutMessage());
                } else if(isCancelRequest(url)){

                    showErrorMessage(getCancelMessage());

                } else {
                    showWebView();
                    pleaseWait.setVisibility(View.GONE);
                }
            }


            // Builds a log message from the primary error code; a code not listed keeps only the
            // prefix.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                String message = "SSL Certificate error. ";

                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message += "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message += "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message += "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message += "The certificate is not yet valid.";
                        break;
                }

                getLogService().logError(TAG, message);

                // Pages with an invalid certificate are not loaded
                super.onReceivedSslError(view, handler, error);

            }
        });


        initWebSettings();

        pleaseWaitMessage.setVisibility(View.VISIBLE);
        paymentConfirmationWarning.setVisibility(View.GONE);
        closeSimplePay.setVisibility(View.GONE);
        pleaseWait.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        simplePlayTryAgainContainer.setVisibility(View.GONE);

        return v;
    }

    /**
     * Reverse of hideWebView: shows the page and hides the activity header, skipping the header
     * when the fragment has no activity.
     */
    private void showWebView() {
        simplePayWebView.setVisibility(View.VISIBLE);

        if (getSimplePayActivity() != null) {
            getSimplePayActivity().hideHeader();
        }
    }

    /**
     * Initial scale 1 together with overview mode and a wide viewport makes the page open zoomed
     * out to its full width. JavaScript and automatic window opening are enabled for the loaded
     * pages.
     */
    private void initWebSettings() {
        WebSettings webSettings = simplePayWebView.getSettings();
        simplePayWebView.setInitialScale(1);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }



    private String getTimeoutMessage() {
        return getSafeString(R.string.simple_pay_timeout);
    }

    private String getCancelMessage() {
        return getSafeString(R.string.simplepay_cancel_warning);
    }

    /**
     * Joins two string resources with a newline.
     */
    private String getFailMessage() {
        return getSafeString(R.string.simplepay_fail_warning)+"\n" +
                getSafeString(R.string.simplepay_fail_warning2);
    }


    /**
     * nowait true picks the no-wait resource. String.format without arguments still reads the text
     * as a format, so a %% in the resource becomes %.
     */
    private String getSuccessTextV2(boolean nowait){
        return String.format(

                getSafeString(
                      nowait ? R.string.simple_pay_success_nowait:R.string.simple_pay_success
                )

                );
    }

    /**
     * Shows the plain error text, not errorLayout, and counts the error: retry stays visible while
     * retryCount is below MAX_RETRY_COUNT, for example visible at 2 and gone at 3.
     */
    private void showErrorMessage(String message) {
        hideWebView();
        pleaseWaitMessage.setVisibility(View.GONE);
        paymentConfirmationWarning.setVisibility(View.GONE);
        closeSimplePay.setVisibility(View.GONE);
        pleaseWait.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(message);
        retryCount++;

        if(retryCount<MAX_RETRY_COUNT) {
            retrySimplePayOrder.setVisibility(View.VISIBLE);
        }else{
            retrySimplePayOrder.setVisibility(View.GONE);
        }
        simplePlayTryAgainContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows errorLayout without touching retryCount. It overwrites the payment id, possibly set
     * from a backref reply, with the one from intentData. The try-again row follows showTryAgain.
     */
    private void showUnsuccessfulPaymentMessageV2(String message, boolean showTryAgain){
        hideWebView();

        pleaseWaitMessage.setVisibility(View.GONE);
        transactionIdsContainer.setVisibility(View.GONE);
        paymentConfirmationWarning.setVisibility(View.GONE);
        closeSimplePay.setVisibility(View.GONE);
        simple_pay_error_payment_id.setText(""+intentData.getPaymentId());

        reservation_error_info_error.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
        simplePlayTryAgainContainer.setVisibility(showTryAgain?View.VISIBLE:View.GONE);
    }


    /**
     * Case-insensitive substring test, so ".../Timeout?x=1" counts as a timeout.
     */
    private boolean isTimeoutRequest(String url) {
        return url.toLowerCase().contains(TIMEOUT_URL_PART);
    }

    /**
     * Also a substring test: "cancel" anywhere in the URL, including its query, counts.
     */
    private boolean isCancelRequest(String url) {
        return url.toLowerCase().contains("cancel");
    }

    private boolean isFailRequest(String url) {
        return url.toLowerCase().contains("fail");
    }

    private boolean isBackrefRequest(String url){
        return url.toLowerCase().contains(ORDER_URL_PART.toLowerCase());
    }

    /**
     * A null status is ignored. SUCCESSFUL leaves the screen. CANCELLED shows the server's own
     * message, while UNSUCCESSFUL shows the generic one and keeps the ids visible; both update the
     * stored order's status. Any other state, such as WAITING_FOR_CONFIRMATION, leaves the screen
     * unchanged.
     */
    private void onFirebasePaymentStatusChanged(PaymentStatus paymentStatus){
        if(paymentStatus == null){
            return;
        }
        if("SUCCESSFUL".equalsIgnoreCase(paymentStatus.getState())) {
            forceBackPressed();
        }else if("CANCELLED".equalsIgnoreCase(paymentStatus.getState())){
            getProfileService().getSimplePayOrder().setOrderStatus("CANCELLED");
            showUnsuccessfulPaymentMessageV2(paymentStatus.getUiErrorMessage(),true);
        }else if("UNSUCCESSFUL".equalsIgnoreCase(paymentStatus.getState())){
            showUnsuccessfulPaymentMessageV2(getSafeString(R.string.simple_pay_error_desc),true);
            getProfileService().getSimplePayOrder().setOrderStatus("UNSUCCESSFUL");
            this.transactionIdsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failing status stream is logged and the screen is left, whatever state the payment was in.
     */
    private void onErrorFirebasePaymentStatusChanged(Throwable e){
        getLogService().logException(this, e);
        forceBackPressed();
    }

    /**
     * Second step of the registered flow: the bill address arrives, then the payment request is
     * sent.
     */
    private void onSuccessBillingData(BillAddress billAddress) {
        this.billAddress = billAddress;
        postToSimplePayV2();
    }


    /**
     * The cast requires the host activity to be a SimplePayActivity.
     */
    private void forceBackPressed() {
        ((SimplePayActivity)getActivity()).forceBackPressed();
    }


    /**
     * Asks the station service for a payment URL and loads it into the WebView. A null URL or a
     * failed request returns the activity to its previous page. The two branches differ only in
     * the registration flag: false for a payment, true for a card registration.
     */
    private void postToSimplePayV2() {

        SimplePayPaymentV2Request simplePayPaymentV2Request = new SimplePayPaymentV2Request();

        simplePayPaymentV2Request.setAmount(this.intentData.getPrice());
        simplePayPaymentV2Request.setMaxAmountPerToken(this.intentData.getMaxAmountPerToken());

        if (intentData.isNotCardRegistration()) {
            long paymentId = intentData.getPaymentId();

            buildSubscription(getStationService().requestSimplePayPaymentV2(paymentId, saveCreditCard, false,
                    simplePayPaymentV2Request))
                    .withHttpResponseErrorHandler()
                    .doOnError(e -> getSimplePayActivity().previousPage())
                    .doOnNext(simplePayPaymentV2Response -> {
                        String simplePayURL = simplePayPaymentV2Response.getSimplePayURL();
                        if(simplePayURL != null){
                            this.simplePayWebView.loadUrl(simplePayURL);
                        }else{
                            getSimplePayActivity().previousPage();
                        }
            })
                    .finish();
        }else{

            registration = true;

            buildSubscription(getStationService().requestSimplePayPaymentV2(intentData.getPaymentId(), saveCreditCard, registration,
                    simplePayPaymentV2Request))
                    .withHttpResponseErrorHandler()
                    .doOnError(e -> getSimplePayActivity().previousPage())
                    .doOnNext(simplePayPaymentV2Response -> {
                        String simplePayURL = simplePayPaymentV2Response.getSimplePayURL();
                        if(simplePayURL != null){
                            this.simplePayWebView.loadUrl(simplePayURL);
                        }else{
                            getSimplePayActivity().previousPage();
                        }
            })
                    .finish();
        }
    }

    /**
     * Encodes the order fields from the prebuilt payment request and the profile's temporary
     * billing values as a URL-encoded form. It then posts the bytes from the WebView to the
     * configured payment URL, so the resulting page opens in the WebView.
     */
    private void postToSimplePayWithEmailOnly(SimplePayPaymentRequest simplePayPaymentRequest){
        RequestBody requestBody = new FormBody.Builder()
                .add("MERCHANT", simplePayPaymentRequest.getMerchant())
                .add("ORDER_REF", simplePayPaymentRequest.getOrder_REF())
                .add("ORDER_DATE", simplePayPaymentRequest.getOrder_DATE())
                .add("ORDER_PNAME[]", simplePayPaymentRequest.getOrder_PNAME())
                .add("ORDER_PCODE[]", simplePayPaymentRequest.getOrder_PCODE())
                .add("ORDER_PRICE[]", simplePayPaymentRequest.getOrder_PRICE())
                .add("ORDER_QTY[]", simplePayPaymentRequest.getOrder_QTY())
                .add("ORDER_VAT[]", simplePayPaymentRequest.getOrder_VAT())
                .add("PRICES_CURRENCY", simplePayPaymentRequest.getPrices_CURRENCY())
                .add("ORDER_TIMEOUT", simplePayPaymentRequest.getOrder_TIMEOUT())
                .add("TIMEOUT_URL", simplePayPaymentRequest.getTimeout_URL())
                .add("BACK_REF", simplePayPaymentRequest.getBack_REF())
                .add("BILL_EMAIL", getProfileService().getTemporaryEmail())
                .add("BILL_FNAME", getProfileService().getTemporaryFirstName())
                .add("BILL_LNAME", getProfileService().getTemporaryLastName())
                .add("BILL_COMPANY", getProfileService().getTemporaryCompanyName())
                .add("BILL_ADDRESS", getProfileService().getTemporaryPostalAddress())
                .add("BILL_ZIPCODE", getProfileService().getTemporaryZipCode())
                .add("BILL_CITY", getProfileService().getTemporaryCity())
                .add("BILL_COUNTRYCODE", getProfileService().getTemporaryCountryCode())
                .add("ORDER_HASH", simplePayPaymentRequest.getOrder_HASH())
                .build();


        // Buffer is itself a BufferedSink, so the form can be written into memory and read back as
        // bytes.
        BufferedSink sink = new Buffer();

        try {
            requestBody.writeTo(sink);
            // readByteArray drains the buffer, giving exactly the encoded form body.
            byte[] bytes = sink.getBuffer().readByteArray();
            simplePayWebView.postUrl(Configuration.getSimplePayUrl(), bytes);
        } catch (IOException e) {
            getLogService().logException(this, e);
        } finally {
            try {
                sink.close();
            } catch (IOException e) {
                getLogService().logException(this, e);
            }
        }
    }


    /**
     * Picks the bill address email first. If that is blank, it uses the current user's email when
     * a user exists and has one, otherwise the temporary profile email. For example, a blank
     * address email and a user with an email gives the user's.
     */
    private String getEmail(BillAddress billAddress) {

        String email = billAddress.getEmail();

        if (StringUtils.isBlank(email) && getFirebaseDatabaseService().getCurrentUser() != null && StringUtils.isNotBlank(getFirebaseDatabaseService().getCurrentUser().getEmail())) {
            email = getFirebaseDatabaseService().getCurrentUser().getEmail();
        } else if (StringUtils.isBlank(email)) {
            email = getProfileService().getTemporaryEmail();
        }

        return email;
    }


    /**
     * Entry point for the host activity. It falls back to the passed activity when the fragment
     * has no activity yet, and does nothing if both are null. The work runs on that activity's UI
     * thread, and the profile check always uses the passed activity.
     */
    public void postToSimplePay(BaseActivity activity, CreditCard creditCard, boolean saveCreditCard) {

        Activity hostActivity = getActivity();
        if(hostActivity == null){
            hostActivity = activity;
        }

        if(hostActivity != null) {
            hostActivity.runOnUiThread(() -> {

                initDefaultVisibility();

                this.creditcard = creditCard;
                this.saveCreditCard = saveCreditCard;

                // Unregistered profiles skip the bill address lookup and post the prebuilt request
                // directly.
                if (activity.getProfileService().isNotRegistered()) {
                    postToSimplePayWithEmailOnly(this.intentData.getPaymentRequest());
                } else {
                    buildSubscription(activity.getProfileService().getSelectedBillAddress())
                            .doOnNext(this::onSuccessBillingData)
                            .doOnError(e -> this.forceBackPressed())
                            .finish();
                }
            });
        }

    }

    /**
     * Returns to the loading state before a new attempt. Any exception is dropped, including the
     * NullPointerException that unbound views give before onCreateView.
     */
    private void initDefaultVisibility(){
        try {
            hideWebView();
            transactionIdsContainer.setVisibility(View.GONE);
            pleaseWaitMessage.setVisibility(View.VISIBLE);
            paymentConfirmationWarning.setVisibility(View.GONE);
            closeSimplePay.setVisibility(View.GONE);
            pleaseWait.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.GONE);
            simplePlayTryAgainContainer.setVisibility(View.GONE);
        }catch (Exception e){

        }
    }

    /**
     * Cancelling leaves through forceBackPressed, as closing does.
     */
    @OnClick(R.id.cancelSimplePayOrder)
    public void onCancelClick() {
        forceBackPressed();
    }

    @Override
    public void showHelp() {

    }

    /**
     * Resets the views, then uses the activity's normal back handling, not forceBackPressed, so
     * the activity decides how the retry proceeds.
     */
    @OnClick(R.id.retrySimplePayOrder)
    public void onRetryClick(){
        simplePlayTryAgainContainer.setVisibility(View.GONE);
        initDefaultVisibility();
        getSimplePayActivity().onBackPressed();
    }

    @OnClick(R.id.closeSimplePayWebView)
    public void onCloseSimplePay(){
        forceBackPressed();
    }

    private SimplePayActivity getSimplePayActivity() {
        return (SimplePayActivity) getActivity();
    }

    /**
     * Equality test: true only while retryCount is exactly MAX_RETRY_COUNT.
     */
    public boolean isMaxRetryCountReached() {
        return retryCount == MAX_RETRY_COUNT;
    }

    /**
     * Hides the page and brings back the activity's header and bottom bar; the null check covers a
     * fragment with no activity.
     */
    private void hideWebView(){
        simplePayWebView.setVisibility(View.GONE);
        SimplePayActivity simplePayActivity = getSimplePayActivity();
        if(simplePayActivity != null){
            simplePayActivity.showHeader();
            simplePayActivity.showBottomBar();
        }
    }


}
