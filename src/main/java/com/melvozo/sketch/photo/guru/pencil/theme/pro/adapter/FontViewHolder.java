/*
 * Caches a row's TextView so recycled rows skip findViewById lookups.
 */
package com.melvozo.sketch.photo.guru.pencil.theme.pro.adapter;

import android.widget.TextView;

class FontViewHolder {
    TextView textView;
}
