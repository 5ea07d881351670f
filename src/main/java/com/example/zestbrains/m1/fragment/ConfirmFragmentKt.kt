package com.example.zestbrains.m1.fragment
