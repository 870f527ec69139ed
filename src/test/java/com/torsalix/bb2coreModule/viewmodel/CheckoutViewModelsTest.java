/*
 * Runs the checkout view models end to end. setUp makes a new visitor, logs in with an address,
 * adds two of SKU 40003 to the basket and creates a potential order whose id it keeps. summary
 * asks PotentialOrderViewModelBB2 for the order summary together with the DortaRix SDK params. The
 * later tests take their transaction id from that response, so summary runs before any voucher,
 * wallet change, order placement or payment validation. View model results are read from LiveData
 * through LiveDataWait.result, while raw Retrofit calls go through call, which only waits for an
 * answer.
 */
package com.torsalix.bb2coreModule.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.MainLooperWait;
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialOrderSummaryBaseBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.shipment.PotentialOrderSummaryRequestBB2;
import com.torsalix.bb2coreModule.model.order.CreateOrderResponseBB2;
import com.torsalix.bb2coreModule.model.payment.ValidatePaymentResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiServiceBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.viewmodel.order.OrderViewModelBB2;
import com.torsalix.bb2coreModule.viewmodel.payment.VoucherViewModel;
import com.torsalix.bb2coreModule.viewmodel.potentialorder.PotentialOrderViewModelBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiStateBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.ProductModuleTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

/**
 * The checkout's view models against the server stand-in: a member's basket (two packs of atta,
 * Rs 490, so Rs 30 delivery) made a potential order, its summary with the payment SDK's params,
 * vouchers, and placing the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutViewModelsTest {

    private Application app;
    /**
     * Set by setUp from the created potential order; every test passes it on to the server.
     */
    private String potentialOrderId;

    /**
     * Either callback releases the latch, so the method does not tell success from failure; the
     * assertion only checks that one answer came within 20 seconds.
     */
    private <T> void call(Call<T> call) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        call.enqueue(new BBNetworkCallbackBB2<T>() {
            @Override
            public void onSuccess(T response) {
                done.countDown();
            }

            @Override
            public void onFailure(int code, ErrorData errorData) {
                done.countDown();
            }
        });
        assertTrue(MainLooperWait.await(done, 20));
    }

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        ProductModuleTestSupport.newVisitor("device-checkout");
        // Login must follow the new visitor, and it returns the address whose id the potential
        // order is created for.
        String addressId = ProductModuleTestSupport.logIn("Indiranagar").getId();
        // Quantity 2 of SKU 40003: at Rs 245 a pack this makes the Rs 490 basket.
        Call<CartOperationApiResponseBB2> add = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(app, BasketOperationApiServiceBB2.class)
                .incrementCartItem("ps", "term", "40003", "2", new HashMap<>(), 0);
        // The basket has to be filled before the potential order is created, so this call is
        // awaited first.
        call(add);

        PotentialOrderViewModelBB2 viewModel = new PotentialOrderViewModelBB2(app);
        // The call runs inside result so the LiveData's earlier value is captured before it and
        // cannot be taken for the new one.
        ApiResponseBB2<CreatePotentialOrderResponseBB2> created = LiveDataWait.result(viewModel.getPotentialOrderLiveData(),
                () -> viewModel.createPotentialOrder(addressId, false));
        potentialOrderId = created.getResponseData().getPotentialOrderId();
        assertNotNull(potentialOrderId);
    }

    /** The summary with the SDK's params: the transaction of the params is the summary's. */
    private PotentialOrderSummaryBaseBB2 summary(PotentialOrderViewModelBB2 viewModel) throws InterruptedException {
        // The request is built from this view model's own state, so it must come from the same
        // instance that runs the summary.
        PotentialOrderSummaryRequestBB2 request = viewModel.getPotentialOrderSummaryRequest();
        // The summary LiveData sits inside a wrapper, so its MutableLiveData is what gets watched.
        // Only the response data is returned, so callers never see the API state.
        return LiveDataWait.result(viewModel.getPOSummaryAndDortaRixLiveData().getMutableLiveData(),
                () -> viewModel.executePOSummaryAndDortaRixSdkParam("checkout", null, potentialOrderId, request)).getResponseData();
    }

    @Test
    public void summaryCarriesTheSignedAmountIntoTheSdkParamsAndWalletCanBeDropped() throws Exception {
        PotentialOrderViewModelBB2 viewModel = new PotentialOrderViewModelBB2(app);
        PotentialOrderSummaryBaseBB2 summary = summary(viewModel);
        // wallet on by default: 490 + 30 delivery - 100 from the wallet
        assertEquals(420.0, summary.getPotentialSummary().getOrderDetails().getFinalTotal(), 0.001);
        // The SDK amount is the string form of the same final total: 420 becomes "420.0".
        assertEquals("420.0", summary.getDortaRixSdkParamsResponse().getAmount());
        // The SDK params carry the very signature the summary's DortaRix details hold.
        assertEquals(summary.getPotentialSummary().getDortaRixDetails().getSignature(),
                summary.getDortaRixSdkParamsResponse().getSignature());
        assertEquals("checkout", summary.getTxnType());

        // This summary's transaction id ties the wallet change to it.
        String txn = summary.getDortaRixSdkParamsResponse().getBbTxnId();
        ApiResponseBB2<PotentialSummaryBB2> withoutWallet = LiveDataWait.result(viewModel.getPotentialSummaryLiveData(),
                () -> viewModel.executeNeucoinsWalletOperationTask(txn, "redeem", false, false));
        // With the wallet dropped the 100 no longer comes off: 490 + 30 = 520.
        assertEquals(520.0, withoutWallet.getResponseData().getOrderDetails().getFinalTotal(), 0.001);
    }

    @Test
    public void voucherIsAppliedOnlyWhenTheServerTakesIt() throws Exception {
        // Each test builds its own summary to get a transaction id for this potential order.
        String txn = summary(new PotentialOrderViewModelBB2(app)).getDortaRixSdkParamsResponse().getBbTxnId();
        VoucherViewModel vouchers = new VoucherViewModel(app);
        // The order id, transaction id and flow context are all set before postVoucherOperation,
        // which posts against them.
        vouchers.setPotentialOrderId(potentialOrderId);
        vouchers.setBbTaxnId(txn);
        vouchers.setmFlowContext("checkout");

        ApiResponseBB2<PotentialSummaryBB2> refused = LiveDataWait.result(vouchers.getVoucherOperationLiveData().getMutableLiveData(),
                () -> vouchers.postVoucherOperation("apply", "BOGUS"));
        assertEquals(ApiStateBB2.FAILED, refused.getApiStateBB2());
        // A refused code comes back as FAILED with the code in the extra data, and no voucher is
        // recorded as applied.
        assertEquals("BOGUS", refused.getExtraData().getString("evoucher_code"));
        assertEquals(null, vouchers.getmAppliedVoucherCode());

        ApiResponseBB2<PotentialSummaryBB2> applied = LiveDataWait.result(vouchers.getVoucherOperationLiveData().getMutableLiveData(),
                () -> vouchers.postVoucherOperation("apply", "SAVE50"));
        // SAVE50 takes 50 off the default wallet total: 420 - 50 = 470.
        assertEquals(470.0, applied.getResponseData().getOrderDetails().getFinalTotal(), 0.001);
        assertEquals("SAVE50", vouchers.getmAppliedVoucherCode());
    }

    @Test
    public void placedOrderPaidOnlineIsNotPaid() throws Exception {
        String txn = summary(new PotentialOrderViewModelBB2(app)).getDortaRixSdkParamsResponse().getBbTxnId();
        OrderViewModelBB2 orders = new OrderViewModelBB2(app);
        ApiResponseBB2<CreateOrderResponseBB2> placed = LiveDataWait.result(orders.getCreateOrderLiveData(),
                () -> orders.requestCreateOrder(orders.getCreateOrderRequest(false, "upi", "UPI", txn, potentialOrderId, false)));
        assertEquals(ApiStateBB2.SUCCESS, placed.getApiStateBB2());
        // The placed order carries the basket's SKU 40003.
        assertEquals("40003", placed.getResponseData().getOrders().get(0).getItems().get(0).getSkuId());

        // Turns the placed orders into the integer ids the validate request takes.
        ArrayList<Integer> ids = orders.getOrderList(placed.getResponseData().getOrders());
        ApiResponseBB2<ValidatePaymentResponseBB2> payment = LiveDataWait.result(orders.getValidatePaymentLiveData(),
                () -> orders.validatePayment(orders.getValidatePaymentRequest(ids, txn, "checkout", "validate")));
        // Nothing was paid through the SDK, so validation reports Pending.
        assertEquals("Pending", payment.getResponseData().getPaymentStatus());
    }

    @Test
    public void baseViewModelGetsTheSdkParams() throws Exception {
        // The base view model is asked for SDK params on its own, with an empty purchased list and
        // no potential order.
        DortaRixBaseViewModel viewModel = new DortaRixBaseViewModel(app);
        ArrayList<String> purchased = new ArrayList<>();
        ApiResponseBB2<?> params = LiveDataWait.result(viewModel.getDortaRixSDKParamsLiveData(),
                () -> viewModel.getDortaRixSdkParam("pay_now", purchased));
        assertEquals(ApiStateBB2.SUCCESS, params.getApiStateBB2());
        // Reads the LiveData again, so the params are also what stays stored there; their
        // transaction id starts with TXN.
        assertTrue(viewModel.getDortaRixSDKParamsLiveData().getValue().getResponseData().getBbTxnId().startsWith("TXN"));
    }
}
