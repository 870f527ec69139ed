package com.solnebex.kapchatsdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

class KapchatScreenActivity$5 implements TextWatcher {
    final KapchatScreenActivity this$0;

    KapchatScreenActivity$5(KapchatScreenActivity kapchatScreenActivity) {
        this.this$0 = kapchatScreenActivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Warns once the text reaches 2000 characters and repeats on every later change; nothing
        // here stops further typing.
        if (charSequence.length() >= 2000) {
            this.this$0.showSnackbar("You have reached maximum of 2000 character");
        }
    }
}
