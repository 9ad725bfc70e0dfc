package com.app.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.app.home.base.BaseActivity

/**
 * An activity with a ViewModel: after the layout is set, viewModel is made by createViewModel(), then
 * initView(savedInstanceState), initData() and observeViewModel() run.
 */
abstract class BaseActivity2<VM : ViewModel> : BaseActivity() {

    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun observeViewModel()

    override fun initViews() {
        viewModel = createViewModel()
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
        observeViewModel()
    }
}
