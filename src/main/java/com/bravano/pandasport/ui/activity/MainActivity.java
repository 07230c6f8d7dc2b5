/*
 * Declares an empty activity whose behavior all comes from AppCompatActivity.
 */
package com.bravano.pandasport.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
