/*
 * Sets up the action button for one boot paper in the splash configuration screen. The function
 * works out a tag from isObtain and isUsed. It then picks the label and colours from that tag, the
 * theme, and how the view model's pageCount compares with selectedIndex and with 1. The click
 * handler it attaches either toggles the paper through the view model or opens the paper's action
 * URL. Rendering an in-use paper also registers it in viewModel.bootPapers.
 */
package com.jaltelio.QDReader.ui.activity.splash_config

import com.qd.ui.component.widget.QDUIButton
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.dressup.BootPaper
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.util.SplashDownloadUtil
import app.skin.SkinManager2

/**
 * 状态
 * 1. 已拥有且使用中
 * 2. 已拥有未使用
 * 3. 未获取
 */
fun makeSplashConfigBtn(button: QDUIButton, page: BootPaper, viewModel: QDSplashConfigSharedViewModel, theme: Int = 0) {
    // Tag 0 means owned but unused, 1 means owned and in use, and 2 means not obtained; the same
    // tag drives both the styling and the click branch.
    val tag: Int
    val text: String
    if (page.isObtain == 1) {
        if (page.isUsed == 0) {
            text = "启用"
            tag = 0
        } else {
            text = "停用"
            tag = 1
            // The map is keyed by paperId, so rendering the same paper again replaces its entry
            // instead of adding a second one.
            viewModel.bootPapers.put(page.paperId, page)
        }
    } else {
        text = "去获取"
        tag = 2
    }

    // Both flags are fixed when the button is built and captured by the listener, so they stay
    // stale until this function runs again; for example, pageCount 3 and selectedIndex 3 give
    // reachMax true.
    val reachMax = viewModel.pageCount >= viewModel.selectedIndex
    val reachMin = viewModel.pageCount <= 1

    if (tag == 2) {
        button.setBackgroundColor(SkinManager2.getColor(R.color.a0i))
        button.setNormalTextColor(SkinManager2.getColor(R.color.a0j))
    } else {
        val color = if (theme == 0) R.color.aj else R.color.a27
        // A blocked enable and a blocked disable share the same muted style, which differs from
        // the normal enable style.
        if (reachMax && tag == 0) {
            button.setBackgroundColor(SkinManager2.getColor(color))
            button.setNormalTextColor(SkinManager2.getColor(R.color.a25))
        } else if (reachMin && tag == 1) {
            button.setBackgroundColor(SkinManager2.getColor(color))
            button.setNormalTextColor(SkinManager2.getColor(R.color.a25))
        } else if (tag == 0) {
            button.setBackgroundColor(SkinManager2.getColor(R.color.a0j))
            button.setNormalTextColor(SkinManager2.getColor(R.color.y0))
        } else {
            button.setBackgroundColor(SkinManager2.getColor(color))
            button.setNormalTextColor(SkinManager2.getColor(R.color.a0j))
        }
    }
    button.text = text
    button.setOnClickListener {
        when (tag) {
            0 -> {
                if (reachMax) {
                    QDToast.show(button.context, "最多选择${viewModel.selectedIndex}个", 0)
                } else {
                    // The page object and the view model's collection change only inside this
                    // callback, using the new isUsed value it receives, while the tracking below
                    // runs as soon as the click is handled.
                    viewModel.togglePageState(page.paperId, page.isUsed) {
                        page.isUsed = it
                        viewModel.addBootPaper(page) //使用中的加到集合里
                        // Once enabled, the splash image is downloaded, and the toast appears only
                        // when the download's completion lambda runs.
                        SplashDownloadUtil.downSplashUrl(button.context, page.imageUrl, page.paperId, {
                            //下载完成后提示
                            QDToast.show(button.context, button.context.getString(R.string.br_), 0)
                        })
                    }
                    // Enable and disable send the same event, told apart by spdid "1" or "2".
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("QDSplashConfigPreviewFragment").setBtn("button")
                            .setDt("57").setDid(page.paperId.toString()).setSpdt("15").setSpdid("1").buildClick()
                    )
                }
            }
            1 -> {
                if (reachMin) {
                    // With pageCount at 1 or below, the last paper in use cannot be turned off.
                    QDToast.show(button.context, button.context.getString(R.string.dbo), 0)
                } else {
                    viewModel.togglePageState(page.paperId, page.isUsed) {
                        page.isUsed = it
                        viewModel.removeBootPaper(page) //停用的从集合里移除
                    }
                    AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("QDSplashConfigPreviewFragment").setBtn("button")
                            .setDt("57").setDid(page.paperId.toString()).setSpdt("15").setSpdid("2").buildClick()
                    )
                }
            }
            // Unobtained papers open page.getActionUrl through the host activity, which the cast
            // requires to be a BaseActivity.
            2 -> {
                (button.context as BaseActivity).openInternalUrl(page.getActionUrl)
            }
        }
    }
}
