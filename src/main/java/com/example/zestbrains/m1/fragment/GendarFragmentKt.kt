@file:JvmName("GendarFragmentKt")

package com.example.zestbrains.m1.fragment

/**
 * These are the same keys that newInstance writes into the arguments Bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
