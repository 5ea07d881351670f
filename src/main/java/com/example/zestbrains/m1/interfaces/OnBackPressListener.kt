/*
 * Declares one no-argument callback whose name repeats the interface's own name.
 */
package com.example.zestbrains.m1.interfaces

interface OnBackPressListener {
    fun OnBackPressListener ()
}
