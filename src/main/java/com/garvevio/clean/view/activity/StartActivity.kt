/*
 * Splash screen that either opens the privacy page or plays a Lottie intro and then hands control
 * to AdFactory. initData may initialise AdFactory, then checkIsFirst reads a stored flag and picks
 * one path. On the animation path, ad loading starts, a main-thread coroutine polls until loading
 * is done, and the end listener shows the start ad. The job is kept in a field so onDestroy can
 * stop the polling.
 */
package com.garvevio.clean.view.activity

import android.animation.Animator
import android.content.Intent
import android.widget.TextView

import butterknife.BindView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.garvevio.clean.Config
import com.garvevio.clean.R
import com.garvevio.clean.app.App
import com.garvevio.clean.base.BaseActivity
import com.garvevio.clean.base.BasePresenter
import com.garvevio.clean.base.BaseView
import com.garvevio.clean.factory.AdFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartActivity:BaseActivity<BasePresenter<BaseView>>(){

    @BindView(R.id.lottie)
    @JvmField
    var lottie:LottieAnimationView?=null

    @BindView(R.id.remainder_time)
    @JvmField
    var remainderTime:TextView?=null

    var job: Job?=null

    companion object{
        /**
         * Refreshed from storage on each checkIsFirst call, and shared by every instance of this
         * screen.
         */
        private var isFirst:Boolean=false
    }

    override fun initData() {
        if(App.isCool){
            AdFactory.init(this)
        }
        checkIsFirst()
    }

    //前往首页
    private fun gotoHome(){
        startActivity(Intent(this, MainActivity::class.java))
        // finish removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    //前往隐私页面
    private fun gotoPrivacy(){
        startActivity(Intent(this,PrivacyActivity::class.java))
        finish()
    }

    /**
     * 播放开屏动画并确定动画的速度 设置动画结束监听器
     */
    private fun playAnimation(){
        AdFactory.load()
        lottie!!.setAnimation("anim/start.json")
        lottie!!.playAnimation()
        //设置动画的总时间和实际剩余时间
        var speed=(6f/SPUtils.getInstance().getInt(Config.START_LIMIT,12))
        LogUtils.d(speed)
        lottie!!.speed=speed

        //异步判断广告预加载是否加载完毕
        job=GlobalScope.launch(Dispatchers.Main) {
            // Polls every 200 ms without blocking the main thread; once loading is done, the speed
            // jumps to 3 so the remaining frames run quickly.
            while (!AdFactory.checkIsLoadOK()) {
                delay(200)
            }
            lottie!!.speed=3f
            LogUtils.d("loadAllfinish")
        }
        lottie!!.addAnimatorListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                AdFactory.showStart(this@StartActivity)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

    }

    fun checkIsFirst(){
        // A missing key counts as true, so a fresh install goes to the privacy page.
        isFirst= App.spUtils.getBoolean("isFirst",true)
        if(!isFirst){
            playAnimation()
        }else{
            gotoPrivacy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()

    }

    override fun getLayout(): Int {
        return R.layout.activity_start
    }

    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Left empty so Back is ignored while the splash shows.
     */
    override fun onBackPressed() {

    }

}
