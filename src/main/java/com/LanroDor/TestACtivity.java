/*
 * Bare screen that only inflates the activity_test_a_ctivity layout, with no behaviour of its own.
 */
package com.LanroDor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestACtivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_a_ctivity);
    }
}
