package com.example.zestbrains.m1.common

import android.app.ProgressDialog
import android.content.Context

/** The progress dialog shown while a request runs. */
class MyCustomProgressDialog(context: Context) : ProgressDialog(context)
