package com.torsalix.productmodule.productdetail;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.PdTestSupport;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cosmetic shades sheet of a product page, as a member uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class CosmeticShadesSheetTest {

    /** The first shown view under root whose tag (under key) is the product of this sku. */
    private static View productView(View root, int key, String sku) {
        Object tag = root.getTag(key);
        if (root.isShown() && tag instanceof ProductBB2 && sku.equals(((ProductBB2) tag).getSkuId())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = productView(((ViewGroup) root).getChildAt(i), key, sku);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown text view under root that reads text. */
    private static View textView(View root, String text) {
        if (root.isShown() && root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void oneTapOnNotifyMeOfAnOutOfStockShadeAsksToBeNotified() throws Exception {
        String vid = PdTestSupport.newVisitor("pd-shades");
        SdkHelper.INSTANCE.setAuthTokenOfClient("token-" + vid);
        AuthParametersBB2.reset();
        Application app = ApplicationProvider.getApplicationContext();
        ProductDetailActivityBB2 activity = Robolectric.buildActivity(ProductDetailActivityBB2.class,
                new Intent(app, ProductDetailActivityBB2.class).putExtra("sku_id", "40010")).setup().get();
        View page = activity.getWindow().getDecorView();
        PdTestSupport.until(() -> PdTestSupport.texts(page).contains("3 shades"));
        textView(page, "3 shades").performClick();
        PdTestSupport.until(() -> activity.getSupportFragmentManager().findFragmentByTag("CosmeticShadesFragmentBB2") != null);
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CosmeticShadesFragmentBB2"))
                .getDialog().getWindow().getDecorView();
        PdTestSupport.until(() -> productView(sheet, R.id.product, "40012") != null);
        productView(sheet, R.id.product, "40012").performClick();
        View notifyMe = sheet.findViewById(R.id.view_notify_me);
        PdTestSupport.until(notifyMe::isShown);
        notifyMe.performClick();
        PdTestSupport.until(() -> sheet.findViewById(R.id.view_notified).isShown());
    }
}
