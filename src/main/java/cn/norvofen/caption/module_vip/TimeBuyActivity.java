/*
 * Lists time cards for sale and runs a purchase through the app server and the store's billing
 * flow. The card list comes from the view model, and the cards' store product ids are queried so
 * launchBilling can later find their details. A buy tap logs analytics and asks the view model for
 * an order, and the order response opens the billing sheet. An event of type 43 reports the store
 * outcome; on 0 the purchase data goes to the view model for verification. A verified purchase
 * posts event 44 and opens a dialog. selectedIndex ties the price label and every order step to
 * one card.
 */
package cn.norvofen.caption.module_vip;

import cn.norvofen.caption.R;
import adapters.TimeCardAdapter;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.dialog.SpeedPopWindow;
import ai.ixtero.caption.comm.manager.DialogHelper;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.BuyTimeCardResponse;
import ai.ixtero.caption.comm.model.response.TimeCard;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseActivity;

import app.billing.BillingManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import databinding.ActivityTimeBuyBinding;

import app.events.EventPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import analytics.Analytics;

import app.analytics.ClickTracker;

import viewmodel.TimeBuyViewModel;

import app.widget.OnBackClickListener;

/**
 * Registered under this path, which the remaining-time screen navigates to.
 */
@Route(path = "/module_vip/TimeBuyActivity")
public class TimeBuyActivity extends BaseActivity<ActivityTimeBuyBinding, TimeBuyViewModel> {

    /**
     * The adapter shares this list, so it is filled in place rather than replaced; a second list
     * delivery appends to it.
     */
    public final List<TimeCard> timeCards = new ArrayList<>();
    /**
     * Index into timeCards of the card being bought. It starts at the first card, matching the
     * price shown when the list loads, and is read by purchase, launchBilling and onEvent.
     */
    public int selectedIndex = 0;
    public TimeCardAdapter adapter;
    /**
     * Server order id, set in launchBilling and read back in onEvent for logging and verification.
     */
    public long orderId;
    public String purchaseInfo;
    /**
     * Set in initView; purchase reports the whole seconds elapsed since then as stay time.
     */
    public long startTime = 0;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.titleBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        binding.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                purchase();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        startTime = System.currentTimeMillis();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        binding.titleBar.setTitle(getString(R.string.time_card_buy_title));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimeCardAdapter(R.layout.item_time_card, timeCards);
        adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.layout_time_card_footer, null));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Marks only the tapped card as selected and clears all others. The whole list is
                // redrawn because two rows change.
                for(int i = 0; i < timeCards.size(); i++) {
                    if(i == position) {
                        timeCards.get(i).setSelected(true);
                        selectedIndex = i;
                        showPrice(timeCards.get(i).getCurrency(), timeCards.get(i).getPrice());
                    } else {
                        timeCards.get(i).setSelected(false);
                    }
                }
                TimeBuyActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // For type 43, an int data of 0 leads to logging and verification, 1 to the cancel
        // message, and any other value to the failure message.
        if(event.getType() == 43) {
            if(event.getIntData() == 0) {
                // The record uses the card still selected and the orderId saved by launchBilling,
                // so the selection must not change between opening the sheet and this event.
                Map<String, Object> map = new HashMap<>();
                map.put("userid", ProUserManager.getInstance().getUserId());
                map.put("orderid", orderId);
                map.put("itemid", timeCards.get(selectedIndex).getItemId());
                map.put("currency", timeCards.get(selectedIndex).getCurrency());
                map.put("revenue_us", timeCards.get(selectedIndex).getPrice());
                Analytics.getInstance().logEvent("successPurchase", map);

                showLoading();
                // The event's string data is kept and sent to the view model together with the
                // saved order id.
                purchaseInfo = event.getStringData();
                viewModel.verifyPurchase(orderId, purchaseInfo);
            }
            else if(event.getIntData() == 1) {
                ToastUtils.getInstance().showToast(getString(R.string.purchase_canceled));
            }
            else {
                ToastUtils.getInstance().showToast(getString(R.string.purchase_failed));
            }
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        viewModel.getTimeCardList().observe(this, new Observer<List<TimeCard>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(List<TimeCard> timeCardResponse) {
                if(timeCardResponse != null) {
                    timeCards.addAll(timeCardResponse);
                    // Each card's product id is queried through the billing manager, whose details
                    // map launchBilling reads later. A card with no details there gets the
                    // start-failed message instead of a sheet.
                    List<String> productIds = new ArrayList<>();
                    for(TimeCard card : timeCardResponse) {
                        productIds.add(card.getGoogleProductId());
                    }
                    BillingManager.getInstance().queryInAppProducts(productIds);
                    adapter.notifyDataSetChanged();
                    // The first card's price is shown because selectedIndex starts at 0. An empty
                    // list leaves the price text alone but still enables the button, and purchase
                    // then returns early.
                    if(!timeCards.isEmpty()) {
                        showPrice(timeCards.get(0).getCurrency(), timeCards.get(0).getPrice());
                    }
                    binding.buyButton.setEnabled(true);
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.vip_issue_loading));
                    // A null list disables buying, so purchase cannot be reached from the button.
                    binding.buyButton.setEnabled(false);
                }
            }
        });
        viewModel.getBuyResponse().observe(this, new Observer<BuyTimeCardResponse>() {
            @Override
            public void onChanged(BuyTimeCardResponse buyTimeCardResponse) {
                // Loading is hidden on any response, so the indicator from purchase ends even when
                // no order came back; a null response just stops.
                hideLoading();
                if(buyTimeCardResponse == null) {
                    return;
                }

                launchBilling(buyTimeCardResponse.getOrderId());
            }
        });
        viewModel.getVerifyResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                hideLoading();
                // Event 44 is what the remaining-time screen listens for to reload its value.
                if(aBoolean) {
                    EventPoster.getInstance().post(44);
                    DialogHelper.createSpeedDialog(TimeBuyActivity.this, new SpeedPopWindow.OnSpeedSelectListener() {
                        @Override
                        public void onSpeedSelected(int index) {

                        }
                    }).show();
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.purchase_failed));
                }
            }
        });
        viewModel.loadTimeCards();
    }

    public void purchase() {
        // Does nothing until cards have loaded, so selectedIndex points into the list from here
        // on.
        if(timeCards.isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Elapsed milliseconds divided by 1000 with integer division; 95400 ms gives 95.
        map.put("stayTime", (System.currentTimeMillis() - startTime) / 1000);
        map.put("userid", ProUserManager.getInstance().getUserId());
        map.put("itemid", timeCards.get(selectedIndex).getItemId());
        map.put("currency", timeCards.get(selectedIndex).getCurrency());
        Analytics.getInstance().logEvent("clickPurchase", map);
        // The order response arrives through getBuyResponse, which hides this loading indicator
        // and calls launchBilling.
        viewModel.buyTimeCard(timeCards.get(selectedIndex).getItemId());
        showLoading();
    }

    @Override
    public ActivityTimeBuyBinding createBinding() {
        return ActivityTimeBuyBinding.inflate(getLayoutInflater());
    }

    @Override
    public TimeBuyViewModel createViewModel() {
        return new ViewModelProvider(this).get(TimeBuyViewModel.class);
    }

    public final void showPrice(String currency, String price) {
        binding.priceText.setText(price);
    }

    /**
     * Saves the server order id first, so onEvent can use it even if the flow fails to start.
     */
    public final void launchBilling(long orderId) {
        this.orderId = orderId;

        try {
            // The store sells the card under its Google product id; without the store's details of
            // it no purchase sheet can open.
            ProductDetails details = BillingManager.getInstance().getProductDetailsMap().get(timeCards.get(selectedIndex).getGoogleProductId());
            if(details == null) {
                ToastUtils.getInstance().showToast(getString(R.string.vip_google_pay_start_failed));
                return;
            }
            // the order id is handed to the billing flow as a JSON payload
            Map<String, Object> payloadObj = new HashMap<>();
            // An orderId of 123 gives the string {"orderId":123}.
            payloadObj.put("orderId", orderId);
            String payload = new JSONObject(payloadObj).toString();
            List<BillingFlowParams.ProductDetailsParams> products = new ArrayList<>();
            products.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
            // One product per flow, with the JSON string passed as the flow's account identifier.
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(products)
                    .setObfuscatedAccountId(payload)
                    .build();

            // Any response code other than 0, the billing library's OK, means the sheet did not
            // open.
            if(BillingManager.getInstance().getBillingClient().launchBillingFlow(this, flowParams).getResponseCode() != 0) {
                ToastUtils.getInstance().showToast(getString(R.string.vip_google_pay_start_failed));
            }

        } catch(Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance().showToast(getString(R.string.purchase_failed));
        }
    }
}
