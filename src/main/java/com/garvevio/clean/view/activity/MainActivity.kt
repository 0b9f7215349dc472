/*
 * Runs the main screen: a pager with pages 0 to 3, kept in step with a bottom tab bar and a title
 * that changes with the page. initData asks the presenter for page and tab data, and setViewPager
 * and setBottomTab wire the pager and the bar to each other. onStart may show a one-time privacy
 * dialog or post the custom notification, and may offer cleanup after an uninstall. Notification
 * button broadcasts and EventBus events jump to pages, run report and VPN timers, or show dialogs.
 * initData registers both listeners, and onDestroy must undo both.
 */
package com.garvevio.clean.view.activity

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.cleanfast.vpncore.base.VpnInstance
import com.cy.dialog.BaseDialog
import com.garvevio.clean.Config
import com.garvevio.clean.CountEvent
import com.garvevio.clean.PermissonEvent
import com.garvevio.clean.R
import com.garvevio.clean.RatingEvent
import com.garvevio.clean.ReportEvent
import com.garvevio.clean.RouteEvent
import com.garvevio.clean.app.App
import com.garvevio.clean.base.BaseActivity
import com.garvevio.clean.contract.Contract
import com.garvevio.clean.presenter.MainPresenter
import com.garvevio.clean.utils.report
import com.garvevio.clean.utils.notification.NotificationUtils
import com.garvevio.clean.utils.widght.NoScrollViewPager
import com.garvevio.clean.utils.widght.expandTab.ETab
import com.garvevio.clean.utils.widght.expandTab.EngorgioBottomBar
import com.garvevio.clean.view.adapter.SelectPagerAdapter
import com.garvevio.clean.view.dialog.DialogManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the presenter's view and as the pager's page-change listener; setViewPager registers
 * this instance with the pager.
 */
class MainActivity : BaseActivity<MainPresenter>(), Contract.MainView,
    ViewPager.OnPageChangeListener {
    @JvmField
    @BindView(R.id.engorgioBar)
    var bottomNavigation: EngorgioBottomBar? = null

    @JvmField
    @BindView(R.id.main_pager)
    var mainPager: NoScrollViewPager? = null

    @JvmField
    @BindView(R.id.title)
    var title: TextView? = null
    /**
     * Holds only the waiting dialog created in onClick, so that onPause can cancel it if it is
     * still showing.
     */
    var dialog: BaseDialog? = null

    var notificationManager: NotificationManager? = null

    /**
     * Used only by the CountEvent timer, which disconnects it once the allowed time has passed.
     */
    private val vpn: VpnInstance = App.vpnInstance

    // Registered in initData, unregistered in onDestroy.
    private val receiver: BroadcastReceiver = ButtonBroadcastReceiver()


    override fun initData() {
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_BG))
        //get ViewPager data
        presenter!!.getViewPager()
        //get bottom tab data
        presenter!!.getBottomTab()
        // Without this registration, none of the @Subscribe handlers below would receive events;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // Kept as a field because sendCustomViewNotification receives it and the button receiver
        // cancels notifications by id through it.
        notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Only ACTION_BUTTON is delivered to the receiver; onReceive still checks the action
        // before reading the button id.
        val filter = IntentFilter()
        filter.addAction(NotificationUtils.ACTION_BUTTON)
        registerReceiver(receiver, filter)
    }

    override fun initPresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun onStart() {
        super.onStart()
        // ishow limits the privacy flow to one run per activity instance; if App.isCool is false,
        // the notification is posted on every start instead.
        if(App.isCool && !ishow){
            ishow = true
            // VPNFORCE defaults to true, so the privacy dialog only shows when the flag is true.
            // When it is false, the notification is posted if UANDCOPEN allows it, and the return
            // also skips the uninstall dialog for this start.
            if(!SPUtils.getInstance().getBoolean(Config.VPNFORCE,true)){
                if(SPUtils.getInstance().getBoolean(Config.UANDCOPEN,true)){
                    LogUtils.d("通知启动")
                    notificationUtils.sendCustomViewNotification(this,notificationManager)
                }
                return
            }
            val dialogManager = DialogManager()
            val dialog = dialogManager.getPermissionDialog(
                this,
                R.drawable.ic_protect,
                "PROTECT YOUR PRIVACY"
            )
            // The dialog cannot be dismissed by back or an outside tap, and onCancel does nothing,
            // so only onPermit closes it after opening VpnActivity with isdialog set.
            dialog.setCancelable(false)
            dialog.show()
            dialogManager.setDialogClickListener(object :DialogManager.OnDialogClickListener{
                override fun onPermit() {
                    var intent = Intent(this@MainActivity,VpnActivity::class.java)
                    intent.putExtra("isdialog",true)
                    startActivity(intent)
                    dialog.dismiss()
                }

                override fun onCancel() {

                }

            })
        }else{
            notificationUtils.sendCustomViewNotification(this, notificationManager)
        }
        // App.unist is cleared before the dialog is built, so each uninstalled name is offered
        // once. For example, if unist holds "X", the message names X, and "Clean" moves the pager
        // to page 3, titled System Cleaning.
        if(App.unist != "" && SPUtils.getInstance().getBoolean(Config.UNISTOPEN,true)){
            val unist = App.unist
            App.unist = ""
            val dialogManager = DialogManager()
            val dialog = dialogManager.getunistsDialog(
                this,
                R.drawable.ic_pic_clean,
                "You just uninstalled ${unist},click to clean up residual files.",
                "Clean"
            )
            dialog.show()
            dialogManager.setDialogClickListener(object :DialogManager.OnDialogClickListener{
                override fun onPermit() {
                    mainPager!!.currentItem = 3
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }

            })
        }

    }

    /**
     * Not persisted, so it resets to false whenever the activity is created again.
     */
    private var ishow = false

    private var isnotifactionshow = false

    var notificationUtils: NotificationUtils = NotificationUtils()


    override fun onStop() {
        super.onStop()
    }

    /**
     * Cancels the waiting dialog and the bottom bar's own dialog when either is showing, so
     * neither stays open while the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        if (dialog != null && dialog!!.isShowing()) {
            dialog!!.cancel()
        }
        if (bottomNavigation?.dialog != null && bottomNavigation?.dialog!!.isShowing) {
            bottomNavigation?.dialog!!.cancel()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(receiver)
    }

    /**
     * Maps a notification button to a page. Id 1 opens StartActivity. Ids 2, 3, 8 and 14 bring
     * this activity forward, cancel the notification with the same id, and select pages 3, 1, 0
     * and 2, posting a RouteEvent with that index. A missing extra reads as 0 and matches no
     * branch.
     */
    inner class ButtonBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == NotificationUtils.ACTION_BUTTON) {
                val btnId = intent.getIntExtra(NotificationUtils.INTENT_BUTTONID_TAG, 0)
                LogUtils.d(btnId)
                if (btnId == 1) {
                    cancel()
                } else if (btnId == 2) {//系统清理
                    startActivity(Intent(this@MainActivity, MainActivity::class.java))
                    notificationManager?.cancel(2)
                    mainPager?.currentItem = 3
                    EventBus.getDefault().post(RouteEvent(3))
                } else if (btnId == 3) {//省电
                    startActivity(Intent(this@MainActivity, MainActivity::class.java))
                    notificationManager?.cancel(3)
                    mainPager?.currentItem = 1
                    EventBus.getDefault().post(RouteEvent(1))
                } else if (btnId == 8) {//手机加速
                    startActivity(Intent(this@MainActivity, MainActivity::class.java))
                    notificationManager?.cancel(8)
                    mainPager?.currentItem = 0
                    EventBus.getDefault().post(RouteEvent(0))
                } else if (btnId == 14) {//CPU降温
                    startActivity(Intent(this@MainActivity, MainActivity::class.java))
                    notificationManager?.cancel(14)
                    mainPager?.currentItem = 2
                    EventBus.getDefault().post(RouteEvent(2))
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Runs for tab taps and for code that changes the page, keeping the bar highlight and title in
     * step; positions outside 0 to 3 leave the title as it is.
     */
    override fun onPageSelected(position: Int) {
        bottomNavigation!!.setCurrent(position)
        when (position) {
            0 -> title!!.setText("Phone Boost")
            1 -> title!!.setText("Battery Saver")
            2 -> title!!.setText("CPU Cooler")
            3 -> title!!.setText("System Cleaning")
            else -> {
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Swiping is turned off, so pages change only through tabs or code. An offscreen limit of 3
     * keeps up to three pages on each side attached, which covers all four pages from 0 to 3. The
     * list is cast to non-null fragments without a check.
     */
    override fun setViewPager(fragmentList: List<Fragment?>) {
        mainPager!!.setNoScroll(true)
        mainPager!!.setOffscreenPageLimit(3)
        mainPager!!.setAdapter(
            SelectPagerAdapter(
                supportFragmentManager,
                fragmentList as List<Fragment>
            )
        )
        mainPager!!.addOnPageChangeListener(this)
        // Starts on page 0, matching the tab that setBottomTab marks as current.
        mainPager!!.setCurrentItem(0)
    }

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun setBottomTab(eTabList: ArrayList<ETab>) {
        bottomNavigation!!.setUserTabs(eTabList)
        bottomNavigation!!.setCurrent(0)
        // A tab click sets the pager item, and onPageSelected then updates the bar, so bar and
        // pager stay in step.
        bottomNavigation!!.setOnTabClickListener(object :
            EngorgioBottomBar.OnTabClickListener {
            override fun onTabClicked(position: Int, eTab: ETab) {
                mainPager!!.setCurrentItem(position)
            }


        })

    }

    override fun isFullScreen(): Boolean {
        return true
    }

    @Subscribe
    fun onEvent(event: PermissonEvent?) {
        // UANDCOPEN defaults to true, so the notification is sent unless that setting was stored
        // as false.
        if (SPUtils.getInstance().getBoolean(Config.UANDCOPEN,true)) {
            notificationUtils.sendCustomViewNotification(this, notificationManager)
        }
    }

    @Subscribe
    fun onReport(event: ReportEvent?) {
        //开始计时
        GlobalScope.launch {
            delay(30000)
            report()
        }
    }


    @Subscribe
    fun onReport(event: CountEvent?) {
        // MAXTIME is in minutes and defaults to 60, giving 60 * 60 * 1000 = 3,600,000 ms. The Job
        // is stored in App.countTimeGlobal, and after the wait the VPN is disconnected only if it
        // is still active.
        App.countTimeGlobal = GlobalScope.launch(Dispatchers.IO) {
            delay(SPStaticUtils.getInt(Config.MAXTIME, 60) * 60 * 1000L)
            if (vpn.isActive()){
                vpn.disconnect()
            }
        }
    }

    @Subscribe
    fun onReport(event: RatingEvent?) {
        val dialogManager = DialogManager()
        dialogManager.getRatingDialog(
            this
        ).show()

    }


    @OnClick(R.id.iv_main_vpn)
    fun onClick() {
        // While any cleaning flag is set, a waiting dialog is shown instead of opening
        // VpnActivity. It is stored in the field so onPause can cancel it.
        if (App.isPowerCleaning || App.isCleaning || App.isCpuCleaning || App.isSpeedCleaning) {
            val dialogManager = DialogManager()

            dialog = dialogManager.getWatingDialog(
                this,
                R.drawable.ic_pic_optimizing,
                "Optimizing, Please wait a moment…"
            )
            dialog?.show()
            dialogManager.setDialogClickListener(object : DialogManager.OnDialogClickListener {
                override fun onCancel() {

                }

                override fun onPermit() {
                    dialog?.dismiss()
                }

            })
        } else {
            val intent = Intent(this, VpnActivity::class.java)
            startActivity(intent)
        }

    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Sends the user to the home screen as a new task instead of finishing, so this activity stays
     * on its back stack.
     */
    override fun onBackPressed() {
        val home = Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(home)
    }


    /**
     * Called by the receiver for button id 1; opens StartActivity.
     */
    fun cancel() {
        val intent = Intent(this, StartActivity::class.java)
        startActivity(intent)
    }


}
