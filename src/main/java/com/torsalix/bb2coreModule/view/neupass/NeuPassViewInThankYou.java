/*
 * Builds a panel that shows NeuPass coins from a NeuPassSavings and a membership flag. Call
 * getNeuPassView first: it inflates the layout, stores the child views in fields and then calls
 * renderNeuPassDetails, which reads those fields. For a member, the panel shows the earned coins
 * and their description, or hides itself when there are none. For a non-member, it shows any
 * earned coins plus the potential coins and a know-more button, or hides when nothing can be
 * earned. The know-more button opens a page whose URL and title come from BBNuePassUtil.
 */
package com.torsalix.bb2coreModule.view.neupass;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.FlatPageHelperBB2;
import com.torsalix.bb2coreModule.model.NeuPassSavings;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.BBNuePassUtil;

public class NeuPassViewInThankYou {
    private BaseActivityBB2 baseActivity;
    private RelativeLayout neuPassContainer;
    private View neuPassView;
    public NeuPassSavings neuPassSavings;
    private Context context;
    private boolean isNuePassMember;
    private TextView neuPassCoins;
    private LinearLayout earnedCoinsWidget;
    private TextView neupassEarnedCoinsText;
    public ImageView neuPassImage;
    private TextView neuPoCoins;
    private TextView knowMoreButton;
    private TextView neuPassDescription;


    /**
     * Casts the context to BaseActivityBB2, so any other Context throws ClassCastException here.
     */
    public NeuPassViewInThankYou(Context context, NeuPassSavings neuPassSavings, boolean isNuePassMember) {
        this.context = context;
        this.neuPassSavings = neuPassSavings;
        this.isNuePassMember = isNuePassMember;
        baseActivity = (BaseActivityBB2) context;
    }

    public View getNeuPassView(ViewGroup parent) {
        // Inflates with attachToRoot false: the parent only supplies layout params, and the caller
        // adds the returned view.
        neuPassView = baseActivity.getLayoutInflater().inflate(R.layout.neupass_container, parent, false);

        neuPassCoins = neuPassView.findViewById(R.id.coins);
        earnedCoinsWidget = neuPassView.findViewById(R.id.earned_coins_widget);
        neuPassContainer = neuPassView.findViewById(R.id.paymentSelectionContainer);
        neuPassImage = neuPassView.findViewById(R.id.basketValueTextView);
        neuPoCoins = neuPassView.findViewById(R.id.neuPassPoCoins);
        knowMoreButton = neuPassView.findViewById(R.id.knowMore);
        neuPassDescription = neuPassView.findViewById(R.id.neuPassDesc);
        neupassEarnedCoinsText = neuPassView.findViewById(R.id.nuePass);
        renderNeuPassDetails();
        return neuPassView;
    }

    public void renderNeuPassDetails() {
        if (isNuePassMember) {
            // Coin counts arrive as strings and are parsed with Double.parseDouble; a non-numeric
            // string throws NumberFormatException. A member with "0" or null earned coins gets the
            // whole panel hidden.
            if (neuPassSavings.getEarnedCoins() != null && Double.parseDouble(neuPassSavings.getEarnedCoins()) > 0.0) {
                String earnedCoinsText = "";
                // The singular label applies to any count not above 1: "1" and "0.5" give "
                // NeuCoin", while "1.5" gives " NeuCoins".
                if (Double.parseDouble(neuPassSavings.getEarnedCoins()) > 1) {
                    earnedCoinsText = " NeuCoins";
                } else {
                    earnedCoinsText = " NeuCoin";
                }
                neuPassCoins.setText(" " + neuPassSavings.getEarnedCoins());
                neupassEarnedCoinsText.setText(earnedCoinsText);
                neuPassCoins.setVisibility(View.VISIBLE);
                earnedCoinsWidget.setVisibility(View.VISIBLE);
                neuPassImage.setVisibility(View.VISIBLE);
                knowMoreButton.setVisibility(View.GONE);

                if (neuPassSavings.getEarnedCoinsDesc() != null) {
                    neuPassDescription.setText(neuPassSavings.getEarnedCoinsDesc());
                    neuPassDescription.setVisibility(View.VISIBLE);
                } else {
                    neuPassDescription.setVisibility(View.GONE);
                }

            } else {
                earnedCoinsWidget.setVisibility(View.GONE);
                // Hides the whole panel, not just the widget, because a member with no earned
                // coins has nothing to show.
                neuPassView.setVisibility(View.GONE);

            }

        } else if (neuPassSavings.getPotentialCoinsToBeEarned() != null && Double.parseDouble(neuPassSavings.getPotentialCoinsToBeEarned()) > 0.0) {

            // Reached only by non-members whose potential coins parse above zero. Earned coins are
            // still shown here when they are positive.
            String potentialCoins = "";
            if (neuPassSavings.getEarnedCoins() != null && Double.parseDouble(neuPassSavings.getEarnedCoins()) > 0) {
                String earnedCoins = "";
                if (Double.parseDouble(neuPassSavings.getEarnedCoins()) > 1) {
                    earnedCoins = " NeuCoins";
                } else {
                    earnedCoins = " NeuCoin";
                }
                neuPassCoins.setText(" " + neuPassSavings.getEarnedCoins());
                neupassEarnedCoinsText.setText(earnedCoins);
                neuPassCoins.setVisibility(View.VISIBLE);
                earnedCoinsWidget.setVisibility(View.VISIBLE);
            } else {
                earnedCoinsWidget.setVisibility(View.GONE);
            }
            if (neuPassSavings.getPotentialCoinsDesc() != null) {
                // A non-empty neucoinsText replaces the built-in label. With potential "5" and no
                // text, the result is " 5 NeuCoins"; with text "coins" it is " 5 coins".
                if (!TextUtils.isEmpty(neuPassSavings.getNeucoinsText())) {
                    potentialCoins = " " + neuPassSavings.getPotentialCoinsToBeEarned() + " " + neuPassSavings.getNeucoinsText();
                } else if (Double.parseDouble(neuPassSavings.getPotentialCoinsToBeEarned()) > 1) {
                    potentialCoins = " " + neuPassSavings.getPotentialCoinsToBeEarned() + " NeuCoins";
                } else {
                    potentialCoins = " " + neuPassSavings.getPotentialCoinsToBeEarned() + " NeuCoin";
                }

                // The potential count is shown only together with its description; without a
                // description both views are hidden.
                neuPassDescription.setText(neuPassSavings.getPotentialCoinsDesc());
                neuPoCoins.setText(potentialCoins);
                neuPassDescription.setVisibility(View.VISIBLE);
                neuPoCoins.setVisibility(View.VISIBLE);
            } else {
                neuPassDescription.setVisibility(View.GONE);
                neuPoCoins.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the image's space in the layout, unlike GONE.
            neuPassImage.setVisibility(View.INVISIBLE);
            knowMoreButton.setVisibility(View.VISIBLE);

        } else {
            neuPassView.setVisibility(View.GONE);

        }
        // Attached in every branch, including when the panel has been hidden.
        knowMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = "";
                // The title stays empty when none is configured, and nothing opens unless a URL is
                // configured. The last argument is passed through as a fixed string.
                if (!TextUtils.isEmpty(BBNuePassUtil.getTitleToOpenFlatPage(context))) {
                    title = BBNuePassUtil.getTitleToOpenFlatPage(context);
                }

                if (!TextUtils.isEmpty(BBNuePassUtil.getUrlToOpenFlatPage(context))) {
                    FlatPageHelperBB2.openFlatPage((BaseActivityBB2) context, BBNuePassUtil.getUrlToOpenFlatPage(context), title, "nue_pass_entry_text");
                }
            }
        });
    }
}
