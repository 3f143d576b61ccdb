package com.jaltelio.QDReader.util

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 获取 [ViewModel] 【惰性获取】
 * 需要注意 AppCompatActivity 的子类才能获得对应的 ViewModel
 * @param factory 构造 [ViewModel] 子类对象的工厂
 * @see getViewModel
 */
inline fun <reified VM : ViewModel> AppCompatActivity.viewModel(noinline factory: () -> VM): Lazy<VM> {
    // The factory is consulted only when the ViewModelStore has no instance of VM, so after a
    // configuration change the existing instance is returned.
    return viewModels { TypeSafeViewModelFactory(factory) }
}

/**
 * 获取 [ViewModel]
 * 需要注意 AppCompatActivity 的子类才能获得对应的 ViewModel
 * @param clazz ViewModel 的类型 clazz
 * @see getViewModel
 */
fun <VM : ViewModel> AppCompatActivity.getViewModel(clazz: Class<VM>): VM {
    // Uses the default factory, so VM must be buildable by it: a no-arg constructor, or an
    // AndroidViewModel taking Application.
    return ViewModelProvider(this).get(clazz)
}

/**
 * @return 与其 [Fragment.viewModels] 相同但此时返回的一个能够传递任意构造参数的工厂类
 * @see getViewModel
 */
inline fun <reified VM : ViewModel> Fragment.viewModel(noinline factory: () -> VM): Lazy<VM> {
    return viewModels { TypeSafeViewModelFactory(factory) }
}

/**
 * 获取 [ViewModel]
 * 需要注意 Fragment 的子类才能获得对应的 ViewModel
 * @param clazz ViewModel 的类型 clazz
 * @see getViewModel
 */
fun <VM : ViewModel> Fragment.getViewModel(clazz: Class<VM>): VM {
    // Scoped to this fragment's store, so it is not shared with the host activity.
    return ViewModelProvider(this).get(clazz)
}
