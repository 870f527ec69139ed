/*
 * Lets a fragment resolve text in a chosen locale by two routes. The static helper reads one
 * resource through a throwaway configuration context, which leaves the caller's resources alone.
 * The instance method rewrites the shared Resources configuration in place, and onActivityCreated
 * applies it with the "hi" locale each time the host activity is created.
 */
package com.torsalix.bb2coreModule.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.util.Locale;

@Instrumented
abstract class LanguageLocalizationFragment extends Fragment implements TraceFieldInterface {

    public static String getLocaleStringResource(Locale requestedLocale, int resourceId, Context context) {
        String result;
        // Copies the configuration so that setting the locale changes only the copy used by the
        // derived context.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(requestedLocale);
        result = context.createConfigurationContext(config).getText(resourceId).toString();
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on, lookups through this context's Resources resolve to "hi" resources where
        // they exist.
        setLocaleStringResource(getContext(), new Locale("hi"));
    }

    public void setLocaleStringResource(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale savedLocale = configuration.locale;
        configuration.locale = locale;
        // Passing null metrics keeps the current display metrics and applies only the changed
        // locale.
        resources.updateConfiguration(configuration, null);
    }

    public LanguageLocalizationFragment() {}

    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            this._nr_trace = trace;
        } catch (Exception e) {
        
        }
    }
    public Trace _nr_trace;
}
