/*
 * Wraps FileProvider so each overridden call returns the parent's result, or a fallback value if
 * the parent throws. Stack traces print only when m.a is true, and insert and update never call
 * the parent.
 */
package com.lb.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // A failing parent setup is swallowed, so the provider still gets created even if its
        // configuration could not be read.
        try {
            super.attachInfo(context, info);
        } catch (Exception e) {
            if (m.a) e.printStackTrace();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return super.delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            if (m.a) e.printStackTrace();
        }
        // Reports zero deleted rows when the parent throws.
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        try {
            return super.query(uri, projection, queryArgs, cancellationSignal);
        } catch (Exception e) {
            if (m.a) e.printStackTrace();
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        try {
            return super.getType(uri);
        } catch (Exception e) {
            if (m.a) e.printStackTrace();
        }
        // When the parent throws, callers get a generic binary type instead of an exception.
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            return super.openFile(uri, mode);
        } catch (Exception e) {
            if (m.a) e.printStackTrace();
        }
        // Callers get null rather than an exception when the file cannot be opened.
        return null;
    }

}
