package com.bralefen.app;

import androidx.databinding.BindingBuildInfo;

/**
 * Placeholder class whose annotation triggers the data binding annotation processor.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {}
