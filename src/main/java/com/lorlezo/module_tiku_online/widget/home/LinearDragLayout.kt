/*
 * Shows the user's chosen question-bank groups as a column of rows that can be tapped, closed, and
 * reordered by long-press dragging. init rebuilds every row from the shared mutable list and pads
 * with empty placeholder rows until there are at least three, so a filled row's child index equals
 * its list index. Each ACTION_DOWN that onInterceptTouchEvent sees records the touch point and
 * reinstalls the click and long-click handlers, which find rows by their position on screen. A
 * long click copies the touched row into a floating ImageView added through WindowManager. Later
 * moves slide that copy and swap list entries, and the up event removes it and refreshes the
 * labels.
 */
package com.lorlezo.module_tiku_online.widget.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.bean.linetiku.TiKuOnLineGroupBean
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.module_tiku_online.R

/**
 *     Description : 在线题库的拖拽控件
 */
class LinearDragLayout : LinearLayout {

    /**
     * Invoked with the list entry of a filled row when that row is tapped; while null, taps report
     * nothing.
     */
    private var onItemClickListener: ((TiKuOnLineGroupBean) -> Unit)? = null
    /**
     * Called after a close button removes an entry, once the rows have been rebuilt and the change
     * flag set.
     */
    private var onDeleteListener: (() -> Unit)? = null
    /**
     * At 1f the floating copy has the bitmap's own size; a 600 by 150 px snapshot gives a 600 by
     * 150 overlay.
     */
    private val dragScale = 1f//浮动状态的View相当于原View的大小比例
    var mContext: Context? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }
    /**
     * Set by adding, removing, closing or swapping entries and never cleared in this class, so
     * once true it stays true for the life of the view.
     */
    private var isDataChange = false
    val dataChange:Boolean
        get() {
            return isDataChange
        }
    //按下时相对自身的坐标
    var windowX: Int = 0
    var windowY: Int = 0
    private var dragImageView: View? = null//被拖拽的View
    /**
     * Child index of the row being dragged, or -1 when no drag is active; -1 makes addItemData and
     * changeViewData show rl_drag on every filled row.
     */
    private var startPosition = -1//开始拖拽View的位置
    private var windowParams: WindowManager.LayoutParams? = null//用于控制修改View在window中的位置参数
    private var windowManager: WindowManager? = null//WindowManager对象，在这里为dragImageView设置ImageView更改的状态

    var dragOffsetX: Int = 0//拖拽View的偏移位置
    var dragOffsetY: Int = 0//拖拽View的偏移位置
    /**
     * Distance from the top of the pressed row down to the finger at long-press time; subtracting
     * it from the finger's raw Y keeps the overlay under the finger at the same spot it was
     * grabbed.
     */
    private var win_view_y: Int = 0

    /**
     * init stores the caller's list reference itself and every edit here mutates it in place, so
     * the caller sees reordering and removals directly.
     */
    var list: MutableList<TiKuOnLineGroupBean> = mutableListOf()

    fun getData(): List<TiKuOnLineGroupBean> {
        return list
    }

    fun setCloseListener(lis: (() -> Unit)?) {
        onDeleteListener = lis
    }

    fun setItemClickListener(lis: ((TiKuOnLineGroupBean) -> Unit)?) {
        onItemClickListener = lis
    }

    /**
     * Discards all rows and inflates new ones in list order. Example: one entry gives one filled
     * row labelled 题库1 plus placeholders 题库2 and 题库3; five entries give five filled rows and no
     * placeholders.
     */
    fun init(list: MutableList<TiKuOnLineGroupBean>) {
        removeAllViews()
        this.list = list
        for (i in 0..2) {//先用三个布局去占位
            if (list.size > i) {
                addItemData(list[i],i)
            } else {
                addItemData(null,i)
            }
        }
        if (list.size > 3)//加入其他已选项
            for (i in 3 until list.size) {
                addItemData(list[i],i)
            }
    }

    /**
     * Inflates the row for position i, with a null item making an empty placeholder. The tag marks
     * a row as filled (1) or empty (0), and the click, long-click and move handlers act only on
     * rows tagged 1.
     */
    private fun addItemData(item: TiKuOnLineGroupBean?,i:Int) {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_ready_select_ti_ku, null)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_bg = itemView.findViewById<TextView>(R.id.tv_bg)
        val rl_close = itemView.findViewById<RelativeLayout>(R.id.rl_close)
        val rl_drag = itemView.findViewById<RelativeLayout>(R.id.rl_drag)
        if (item != null) {
            tv_name.text = item.short_title.emptyWithDefault(item.title)
            //标识有内容
            itemView.tag = 1
            rl_close.setOnClickListener {
                // Removal is refused while only one entry remains, and a short toast is shown
                // instead.
                if (list.size > 1) {
                    // The child index serves as the list index, which is valid because filled rows
                    // are added first and in list order; the rebuild then renumbers every label.
                    list.removeAt(this.indexOfChild(itemView))
                    init(list)
                    isDataChange = true
                    if (onDeleteListener != null) {
                        onDeleteListener!!.invoke()
                    }
                } else {
                    //最少一个题库
                    ToastUtils.showShort("至少保留1个题库")
                }
            }
            // A rebuild keeps rl_drag hidden on the row at startPosition, matching what
            // changeViewData does during a drag.
            if(i == startPosition){//正在拖拽的位置隐藏rl_drag
                rl_drag.visibility = View.GONE
            }else{
                rl_drag.visibility = View.VISIBLE
            }
        } else {
            itemView.tag = 0
            rl_drag.visibility = View.GONE
        }
        tv_bg.text = "题库${i+1}"
        addView(itemView)
        // Layout params exist only after addView because the row was inflated without a parent;
        // each row then spans the full width with a 15 dp gap above it.
        val params = itemView.layoutParams as LinearLayout.LayoutParams
        params.width = LinearLayout.LayoutParams.MATCH_PARENT
        params.topMargin = SizeUtils.dp2px(15f)
        itemView.layoutParams = params
    }

    /**
     * Appends at the end, so when fewer than three entries existed the new one takes the first
     * placeholder's place after the rebuild.
     */
    fun addData(item: TiKuOnLineGroupBean) {
        list.add(item)
        isDataChange = true
        init(list)
    }
    /**
     * Matches by id rather than by object identity, unchecks the passed item, and removes only the
     * first match.
     */
    fun removeItem(item: TiKuOnLineGroupBean){
        for (t in list){
            if(t.id == item.id){
                list.remove(t)
                item.isCheck = false
                isDataChange = true
                init(list)
                // Leaving the loop right after the removal keeps the for-each iterator from
                // advancing over the changed list, which would throw
                // ConcurrentModificationException.
                break
            }
        }
    }
    //拦截触摸事件
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                windowX = ev.x.toInt()//获取相对本身横坐标
                windowY = ev.y.toInt()//相对自身纵坐标
                // The listeners are reinstalled on every down event so that their lambdas use this
                // event's raw coordinates; the default return value leaves interception unchanged.
                setOnItemClickListener(ev)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 项目的点击的处理
     *
     * @param ev：事件参数
     */
    fun setOnItemClickListener(ev: MotionEvent) {
        // Reports the entry of the filled row whose on-screen rectangle strictly contains the down
        // point; points on edge pixels, in the gaps between rows or on placeholders report
        // nothing.
        setOnClickListener { //点击事件
            val childCount = childCount
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                val position = IntArray(2)
                childView.getLocationOnScreen(position)

                if (ev.rawX < position[0] + childView.measuredWidth && ev.rawX > position[0] &&
                    ev.rawY > position[1] && ev.rawY < position[1] + childView.measuredHeight) {
                    if (childView.tag == 1) {
                        if (list.size > i) {
                            if (onItemClickListener != null) {
                                onItemClickListener!!.invoke(list[i])
                            }
                        }
                        break
                    }
                }
            }
        }

        // Returns true only when a filled row lies under the down point, which consumes the long
        // press and starts the drag; otherwise it returns false and leaves the long press
        // unconsumed.
        setOnLongClickListener {
            //设置长点击事件
            var needDragView: View? = null//记录被需要拖拽的View
            val childCount = childCount
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                val position = IntArray(2)
                childView.getLocationOnScreen(position)

                if (ev.rawX < position[0] + childView.measuredWidth && ev.rawX > position[0] &&
                    ev.rawY > position[1] && ev.rawY < position[1] + childView.measuredHeight) {
                    if (childView.tag == 1) {
                        //需要拖拽的View的初始位置
                        win_view_y = windowY - childView.top
                        startPosition = i
                        needDragView = childView
                        break
                    }
                }
            }
            if (needDragView != null) {
                needDragView.destroyDrawingCache()//销毁原有的缓存
                needDragView.isDrawingCacheEnabled = true//打开缓存
                val rl_drag = needDragView.findViewById<RelativeLayout>(R.id.rl_drag)
                // rl_drag is shown only for the snapshot taken next and hidden again after the
                // overlay exists, so the floating copy shows it while the row left behind does
                // not.
                rl_drag.visibility = View.VISIBLE
                val dragBitmap = Bitmap.createBitmap(needDragView.drawingCache)
                // rawX minus windowX is this layout's left edge on screen, and adding the row's
                // left gives the row's left edge on screen. Example: a layout at screen x 40
                // touched at local x 100 has rawX 140, so a row at left 0 yields 40.
                startDrag(dragBitmap, ev.rawX.toInt() - windowX + needDragView.left, ev.rawY.toInt())//初始化浮动状态的View--初始化在ImageView中
                // Keeps ancestors such as a scrolling parent from taking the move events that
                // drive the drag; ACTION_UP releases this.
                requestDisallowInterceptTouchEvent(true)//告知父类，不进行拦截删除，滑动等事件
                needDragView.findViewById<RelativeLayout>(R.id.rl_drag).visibility = View.GONE
                true
            } else {
                false
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // With no overlay the layout handles touches as a plain LinearLayout; only startDrag sets
        // dragImageView and stopDrag clears it.
        if (dragImageView == null) {
            return super.onTouchEvent(ev)
        }
        super.onTouchEvent(ev)
        val x = ev.x.toInt()//获取相对本身横坐标
        val y = ev.y.toInt()

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                windowX = ev.x.toInt()//获取相对本身横坐标
                windowY = ev.y.toInt()//相对自身纵坐标
            }
            MotionEvent.ACTION_MOVE -> {
                // Each move first repositions the overlay and then checks whether the finger has
                // entered another filled row.
                onDrag(x, y, ev.rawX.toInt(), ev.rawY.toInt())//对拖动View处理
                onMove(ev.rawY.toInt())
            }
            MotionEvent.ACTION_UP -> {
            // The drop makes no further swap, because earlier moves have already put the list in
            // its final order.
            stopDrag() //停止拖拽，drop
            requestDisallowInterceptTouchEvent(false)
        }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * 创建长按时的拖拽效果图
     *
     * @param dragBitmap：拖拽的bitmap
     * @param x：相对于屏幕的位置，要保证屏幕和拖拽Bitmap是相同位置
     * @param y：相对于屏幕的位置
     */
    private fun startDrag(dragBitmap: Bitmap, x: Int, y: Int) {
        windowParams = WindowManager.LayoutParams()
        windowParams!!.gravity = Gravity.TOP or Gravity.LEFT//讲浮动控件的左上角与window的左上角对齐
        windowParams!!.x = x
        // This is the same offset onDrag uses, so the overlay does not jump on the first move.
        windowParams!!.y = y - win_view_y
        windowParams!!.width = (dragScale * dragBitmap.width).toInt()
        windowParams!!.height = (dragScale * dragBitmap.height).toInt()
        // FLAG_NOT_TOUCHABLE lets touches pass through the overlay, so the gesture keeps reaching
        // this layout while the copy floats under the finger.
        windowParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        windowParams!!.format = PixelFormat.TRANSLUCENT
        windowParams!!.windowAnimations = 0//设置动画为0

        val imageView = ImageView(context)
        imageView.setImageBitmap(dragBitmap)

        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager//"window"
        // The overlay lives in its own window rather than in this layout, so stopDrag must remove
        // it through the same WindowManager.
        windowManager!!.addView(imageView, windowParams)
        dragImageView = imageView
    }

    /**
     * 停止拖拽
     */
    private fun stopDrag() {
        // Resetting this before changeViewData makes every filled row show rl_drag again,
        // including the one that was dragged.
        startPosition = -1
        if (windowManager != null && dragImageView != null)
            windowManager!!.removeView(dragImageView)
        dragImageView = null
        changeViewData()
    }

    /**
     * 拖动到相应的位置上
     */

    private fun onDrag(x: Int, y: Int, rawx: Int, rawy: Int) {
        if (dragImageView != null) {
            dragImageView!!.alpha = 1f
            if (windowParams != null) {
                // Only y is updated, so the overlay follows the finger vertically and keeps the x
                // set in startDrag.
                windowParams!!.y = rawy - win_view_y
                if (windowManager != null)
                    windowManager!!.updateViewLayout(dragImageView, windowParams)
            }
        }
    }

    //移动时触发
    private fun onMove(y: Int) {
        // Compares the finger's raw Y with each row's vertical band on screen, and the return
        // allows at most one swap per move event. If the finger skips rows within one event, only
        // the dragged entry and the reached entry trade places, and the entries between them keep
        // their order.
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val position = IntArray(2)
            childView.getLocationOnScreen(position)

            if (y > position[1] && y < position[1] + childView.measuredHeight) {
                if (childView.tag == 1 && startPosition != i) {
                    changeData(startPosition, i)
                    // The dragged entry now sits at i, so the next move is compared against its
                    // new row.
                    startPosition = i
                    changeViewData()
                    return
                }
            }
        }
    }

    private fun changeData(startPositon: Int, currentPosition: Int) {
        // Ignores positions outside the list, including startPosition -1 and placeholder indices.
        if (list.size > startPositon && list.size > currentPosition)
            if (startPositon >= 0 && currentPosition >= 0) {
                swap(list, startPositon, currentPosition)
            }
    }

    /**
     * Updates texts and rl_drag in place rather than rebuilding, so the rows keep their views and
     * listeners during the drag; placeholder rows past the end of the list are left as they are.
     */
    private fun changeViewData() {
        val childCount = childCount
        for (i in 0 until childCount) {
            if (list.size > i) {
                val childView = getChildAt(i)
                val tv_name = childView.findViewById<TextView>(R.id.tv_name)
                val tv_bg = childView.findViewById<TextView>(R.id.tv_bg)
                val rl_drag = childView.findViewById<RelativeLayout>(R.id.rl_drag)
                tv_name.text = list[i].short_title.emptyWithDefault(list[i].title)
                tv_bg.text = "题库${i+1}"
                if(i != startPosition){
                    rl_drag.visibility = View.VISIBLE
                }else{//正在拖拽的位置隐藏rl_drag
                    rl_drag.visibility = View.GONE
                }
            }
        }
    }

    /**
     * list中数据的交换
     *
     * @param list     :数据
     * @param index1：交换的位置1
     * @param index2：交换的位置2
     */
    private fun <E> swap(list: MutableList<E>, index1: Int, index2: Int) {
        val temp = list[index1]
        val temp2 = list[index2]
        list[index1] = temp2
        list[index2] = temp
        // Every swap counts as a change, even one that restores an earlier order.
        isDataChange = true
    }
}
