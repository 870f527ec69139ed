/*
 * Bottom-sheet dialog that lets a user pick a subscription start date, a delivery time slot and
 * either weekdays (freq_type 4) or up to five days of the month (freq_type 6), then hands them to
 * the SelectDateAndTimeSlot callback. On creation it reads the product and frequency from the
 * arguments and the user from preferences. It then asks SubscribeViewmodel for time slots with no
 * date, and the response sets the minimum start date, the shown start date and the first slot.
 * Picking a date in the date dialog repeats that request for the chosen date. Day taps update the
 * lists in place and re-check the submit button, and submit validates before calling back and
 * dismissing.
 */
package com.bralefen.app.v2.subscribe.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.subscribe.adapter.MonthDaysAdapter
import com.bralefen.app.v2.subscribe.adapter.WeekdaysAdapter
import com.bralefen.app.v2.subscribe.interfaces.OnClickWeekDaysAction
import com.bralefen.app.v2.subscribe.interfaces.SelectDateAndTimeSlot
import com.bralefen.app.v2.subscribe.model.Weekday
import com.bralefen.app.v2.subscribe.viewmodel.SubscribeViewmodel
import com.bralefen.app.v2.subscription.dto.TimeSlotDto
import com.bralefen.app.v2.subscription.dto.TimeSlotRequestDto
import com.bralefen.app.v2.subscription.dto.TimeSlotsByDcDto
import com.bralefen.app.v2.utils.SingleClickListener
import kotlinx.android.synthetic.main.ui_revamp_bottom_sheet_layout.view.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * selectDateAndTimeSlot receives the chosen start date, slot and days on a successful submit, or a
 * getNewData call when the sheet closes any other way. The host activity must be a BaseActivity,
 * because toasts, network detection and the progress bar go through that cast.
 */
class BottomSheet(var selectDateAndTimeSlot: SelectDateAndTimeSlot) : BottomSheetDialogFragment() {
    private val weekdaysArrayList = ArrayList<Weekday>()
    private val monthdaysArrayList = ArrayList<Weekday>()
    /**
     * Set from the freq_type argument: 4 shows the weekday list and 6 the day-of-month grid. Any
     * other value shows neither list and leaves the submit button's enabled state untouched.
     */
    var freqId: Int? = 0
    lateinit var monthDaysAdapter: MonthDaysAdapter
    /**
     * Id of the slot from the latest response. 0 means that response had an empty slot list, which
     * submit rejects; null or any other value passes that check.
     */
    private var timeslotId: Int? = 0
    /**
     * Start date as yyyy-MM-dd text. The empty string means no response has set one yet, and
     * submit asks for a date in that case.
     */
    private var mSelectedStartDate: String? = ""
    private lateinit var product: Product
    private lateinit var user: User
    /**
     * Set just before a successful submit dismisses the sheet, so onDismiss skips getNewData.
     */
    private var isEdited = false
    lateinit var mSubStartDate: Calendar
    /**
     * Lowest date the picker allows, taken from the first response's minDate; until that response
     * arrives it holds the current time.
     */
    private var mMininumDate: Calendar = Calendar.getInstance()
    private lateinit var mSubscribeViewmodel: SubscribeViewmodel
    private lateinit var timeslotDto: TimeSlotDto

    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            BottomSheetBehavior.from(bottomSheet).peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO

            if(newState == BottomSheetBehavior.STATE_HIDDEN){
                dismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    /**
     * Enables submit when at least one entry of the list matching freqId is selected and disables
     * it when none are. The view parameter must be the inflated root, or the !! throws.
     */
    private fun checkButtonStatus(view: View?) {
        if(freqId != null && freqId == 4){
            val selectedDays = ArrayList<Int>()
            for (data in weekdaysArrayList) {
                if (data.selected) {
                    selectedDays.add(data.index)
                }
            }

            if(selectedDays.size!=0){
                view!!.submit_button.isEnabled = true
            }else{
                view!!.submit_button.isEnabled = false
            }
        }

        if(freqId != null && freqId == 6){
        val selectedDays = ArrayList<Int>()
        for (data in monthdaysArrayList) {
            if (data.selected) {
                selectedDays.add(data.day.toInt())
            }
        }

            if(selectedDays.size!=0){
                    view!!.submit_button.isEnabled = true
                }else{
                    view!!.submit_button.isEnabled = false
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.ui_revamp_bottom_sheet_layout, container, false)

        // Scoped to the activity, so this sheet shares the view model with its host. It must be
        // assigned before getTimeSlotByDcId runs below.
        mSubscribeViewmodel = ViewModelProviders.of(requireActivity()).get(SubscribeViewmodel::class.java)
        freqId = arguments?.getInt("freq_type")
        // Both !! calls throw if the product argument or the stored user is missing. The fetch
        // below reads their ids, so these assignments must come before it.
        product = arguments?.getParcelable("product_item")!!
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        // A null date requests the default slot and minimum date; the response fills the start
        // date and slot fields.
        getTimeSlotByDcId(null)
        init(view)

        if(freqId != null && freqId == 4){
            view.findViewById<TextView>(R.id.select_date_text).setText(R.string.select_del_days)
            setDataToRecyclerForWeekdays(view)
        }

        if(freqId != null && freqId == 6){
            view.findViewById<TextView>(R.id.select_date_text).setText(R.string.select_del_dates)
            setDataToRecyclerForMonthdays(view)
        }

        // With nothing selected yet, this leaves submit disabled at first for freq 4 and 6.
        checkButtonStatus(view)
        (activity as BaseActivity).setNetworkDetector()
        (activity as BaseActivity).setProgressBar()

        // make the bottom sheet expanded by default
        dialog?.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behaviour = BottomSheetBehavior.from(it)
                // Opens the sheet fully expanded instead of at its peek height.
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Every dismissal not caused by a successful submit reaches getNewData. That includes the
        // dismiss in setTimeSlotByDcId's catch.
        if(!isEdited){
            selectDateAndTimeSlot.getNewData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Requests slots for this customer and product. date is null for the first load, or the
     * picker's formatted string later. Without network only a toast is shown and no field changes.
     */
    private fun getTimeSlotByDcId(date: String?) {
        if (CommonUtils.isInternetAvailable(requireActivity())) {
            val requestDto = TimeSlotRequestDto()
            requestDto.customerID = user.id
            requestDto.productID = product.id
            requestDto.date = date

            if (mSubscribeViewmodel == null) {
            }

            // Each date pick calls this again. Removing this fragment's observers and swapping in
            // a fresh EventLiveData keeps an earlier request's observer from also handling the new
            // response.
            if (mSubscribeViewmodel.mApiTimeSlotByDcIdLiveData.hasObservers()) {
                mSubscribeViewmodel.mApiTimeSlotByDcIdLiveData.removeObservers(this)
                mSubscribeViewmodel.mApiTimeSlotByDcIdLiveData = EventLiveData<APIResponseData<TimeSlotsByDcDto>>()
            }

            mSubscribeViewmodel
                .getTimeSlotAfterDate(requestDto).observe(
                    this,
                    Observer<APIResponseData<TimeSlotsByDcDto>> {
                        // Only status 200 updates the fields; any other status leaves the previous
                        // date and slot in place.
                        if (it.statusCode == 200) {
                            setTimeSlotByDcId(it.data, date)
                        } else {
                            (activity as BaseActivity).displayToast("Error occured")
                        }
                    })
        } else {
            (activity as BaseActivity).displayToast("No internet connection")
        }
    }

    private fun init(view: View) {
        // Tapping the date row opens the date picker bounded by mMininumDate.
        view.date_layout.setOnClickListener { view1: View? -> onSetSubScriptionStartDate() }

        view.submit_button.setOnClickListener(object : SingleClickListener(){
            override fun onSingleClick(v: View?) {
                onClickSubmit()

            }
        })
    }

    /**
     * Both branches check in the same order: a start date exists, the slot id is not 0, and at
     * least one day is selected. Only when all three hold is the callback called, isEdited set and
     * the sheet dismissed; with no day selected nothing happens.
     */
    private fun onClickSubmit() {
        if (freqId != null && freqId == 4) {
            if (mSelectedStartDate == "") {
                (activity as BaseActivity).displayToast(resources.getString(R.string.please_select_a_date_text))
            } else if (timeslotId == null || timeslotId != 0) {
                // Collects in list order, so the indexes come out ascending. For example, Friday
                // then Monday selected gives [1, 5].
                val selectedDays = ArrayList<Int>()
                for (data in weekdaysArrayList) {
                    if (data.selected) {
                        selectedDays.add(data.index)
                    }
                }

                if(selectedDays.size != 0){
                    // Must be set before dismiss, because dismiss leads to onDismiss, which reads
                    // this flag.
                    isEdited = true
                    selectDateAndTimeSlot.getDateAndTimeSlotForWeekdays(mSelectedStartDate!!, timeslotDto, selectedDays)
                    dismiss()
                }

            } else {
                (activity as BaseActivity).displayToast(resources.getString(R.string.please_select_a_different_date_text))
            }
        }

        if (freqId != null && freqId == 6) {
            if (mSelectedStartDate == "") {
                (activity as BaseActivity).displayToast(resources.getString(R.string.please_select_a_date_text))
            } else if (timeslotId == null || timeslotId != 0) {
                // The month branch passes day numbers 1 to 31 rather than list positions.
                val selectedDays = ArrayList<Int>()
                for (data in monthdaysArrayList) {
                    if (data.selected) {
                        selectedDays.add(data.day.toInt())
                    }
                }

                if(selectedDays.size != 0){
                    isEdited = true
                    selectDateAndTimeSlot.getDateAndTimeSlotForMonthdays(mSelectedStartDate!!, timeslotDto, selectedDays)
                    dismiss()
                }

            } else {
                (activity as BaseActivity).displayToast(resources.getString(R.string.please_select_a_different_date_text))
            }
        }
    }

    private fun onSetSubScriptionStartDate() {

        val calendarMonth = Calendar.getInstance()
        // Copies the time instead of sharing the Calendar, so adding a month below leaves
        // mMininumDate unchanged. A minimum on the 31st, followed by a 30-day month, gives a
        // maximum on the 30th, since Calendar clamps the day.
        calendarMonth.timeInMillis = mMininumDate.timeInMillis
        calendarMonth.add(Calendar.MONTH, 1) //maximum date is one month after the minimum
        val selectedDate = Calendar.getInstance()

        val dialog = DatePickerDialog(
            requireActivity(),
            R.style.DialogTheme2,
            { view1: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                val pickedDate = Calendar.getInstance()
                // Indexed set is Calendar.set(year, month, day). DatePicker and Calendar both
                // count months from 0, and the time of day stays at the current time.
                pickedDate[year, month] = dayOfMonth
                // setTimeSlotByDcId parses this string with the yyyy-MM-dd pattern. A string in
                // another form would throw there and dismiss the sheet.
                val pickedStartDate = CommonUtils.getYMDFormattedDate(pickedDate.time)
                // The slot is fetched again for the picked date. The response updates the start
                // date, the shown date text and the slot.
                getTimeSlotByDcId(pickedStartDate)

            },
            mMininumDate[Calendar.YEAR],
            mMininumDate[Calendar.MONTH],
            mMininumDate[Calendar.DATE]
        )

        // Dates before the server minimum, or more than a month after it, cannot be picked.
        dialog.datePicker.minDate = mMininumDate.time.time

        dialog.datePicker.maxDate = calendarMonth.time.time

        dialog.show()
    }

    private fun setUpRecyclerViewForWeekdays(view: View) {
        val adapterSpacing = RecyclerviewOffset(context!!, R.dimen.margin_zero)
        view.weekdays_recyclerView.addItemDecoration(adapterSpacing)

        view.weekdays_recyclerView.layoutManager =
            LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)

    }

    private fun setDataToRecyclerForWeekdays(view: View) {

        setUpRecyclerViewForWeekdays(view)
        view.months_recyclerView.visibility = View.GONE
        view.weekdays_recyclerView.visibility = View.VISIBLE

        setUpRecyclerViewForWeekdays(view)

        // index runs from 0 for Sunday to 6 for Saturday. These are the values submit passes on
        // for weekly subscriptions.
        var weeks = Weekday("Sunday", false, 0)
        weekdaysArrayList.add(weeks)
        weeks = Weekday("Monday", false, 1)
        weekdaysArrayList.add(weeks)
        weeks = Weekday("Tuesday", false, 2)
        weekdaysArrayList.add(weeks)
        weeks = Weekday("Wednesday", false, 3)
        weekdaysArrayList.add(weeks)
        weeks = Weekday("Thursday", false, 4)
        weekdaysArrayList.add(weeks)
        weeks = Weekday("Friday", false, 5)
        weekdaysArrayList.add(weeks)
        weeks = Weekday("Saturday", false, 6)
        weekdaysArrayList.add(weeks)

        val weekdaysAdapter = WeekdaysAdapter(
                    context!!,
                    weekdaysArrayList,
                    object : OnClickWeekDaysAction {
                        // The adapter passes the tapped item with its new flag. Copying it into
                        // the list at position keeps the list read by submit and checkButtonStatus
                        // in step with the screen.
                        override fun clickOnWeekDay(weekday: Weekday, position: Int) {
                            weekdaysArrayList[position].selected = weekday.selected
                            checkButtonStatus(view)
                        }
                    }
            )
        view.weekdays_recyclerView.adapter = weekdaysAdapter
    }

    private fun setUpRecyclerViewForMonthdays(view: View) {
        val adapterSpacing = RecyclerviewOffset(context!!, R.dimen.margin_zero)
        view.months_recyclerView.addItemDecoration(adapterSpacing)

        // Seven columns, so the 35 entries built below form five full rows.
        view.months_recyclerView.layoutManager =
            GridLayoutManager(context!!, 7, GridLayoutManager.VERTICAL, false)

    }

    private fun setDataToRecyclerForMonthdays(view: View) {
        view.months_recyclerView.visibility = View.VISIBLE
        view.weekdays_recyclerView.visibility = View.GONE

        setUpRecyclerViewForMonthdays(view)

        // i runs from 1 to 35. Entries 1 to 31 are real days, and entries 32 to 35 stay default
        // Weekday objects that fill out the fifth grid row.
        for (i in 1 until 36) {
            val monthdays = Weekday()

            if(i<32){
                monthdays.day = i.toString()
                monthdays.selected = false
                monthdays.index = i
            }

            monthdaysArrayList.add(monthdays)
        }

        monthDaysAdapter = MonthDaysAdapter(
                    context!!,
                    monthdaysArrayList,
                    object : OnClickWeekDaysAction {
                        override fun clickOnWeekDay(weekday: Weekday, position: Int) {
                            monthdaysArrayList[position].selected = weekday.selected

                            // Counts after the tap is applied, so a sixth selection gives 6 and is
                            // undone below. At most five days can stay selected.
                            var count = 0
                            for(data in monthdaysArrayList){
                                if(data.selected){
                                    count++
                                }
                            }

                            if(count>5){
                                monthdaysArrayList[position].selected = false
                                (activity as BaseActivity).displayToast(resources.getString(R.string.subscription_date_selection_error))
                                // Pushes the reverted list back to the adapter so the undone tap
                                // is redrawn.
                                monthDaysAdapter.updateAdapter(monthdaysArrayList)
                            }

                            // Runs after any revert, so the button reflects the final selection.
                            checkButtonStatus(view)

                        }
                    }

            )


        view.months_recyclerView.adapter = monthDaysAdapter

    }

    /**
     * Applies a slot response. A null date means the first load: the server minDate becomes both
     * the picker minimum and the start date. Otherwise the picked date becomes the start date and
     * the minimum stays. Either way the start date is shown with the pattern E, MMM dd yyyy.
     */
    private fun setTimeSlotByDcId(dto: TimeSlotsByDcDto?, date: String?) {
        val sourceFormat = SimpleDateFormat("yyyy-MM-dd")
        try {
            if (date == null) {
                val selectedDate = Calendar.getInstance()
                selectedDate.time = sourceFormat.parse(dto?.date)
                val minDate = Calendar.getInstance()
                minDate.time = sourceFormat.parse(dto?.minDate)
                mMininumDate = minDate
                // Stored in the same yyyy-MM-dd form that the picker path stores.
                mSelectedStartDate = sourceFormat.format(mMininumDate.time)

                val dateFormat = SimpleDateFormat("E, MMM dd yyyy")
                selectedDate.time = sourceFormat.parse(
                    mMininumDate.time
                        ?.let { CommonUtils.getYMDFormattedDate(it) }
                )
                val dateTimeStr: String = dateFormat.format(selectedDate.time)

                // view is the fragment's root and is null before onCreateView returns or after the
                // view is destroyed. The !! throw then lands in the catch and dismisses the sheet.
                view!!.sub_start_date_text.text = dateTimeStr
            } else {
                mSelectedStartDate = date
                val dateFormat = SimpleDateFormat("E, MMM dd yyyy")
                val selectedDate = Calendar.getInstance()
                selectedDate.time = sourceFormat.parse(date)

                val dateTimeStr: String = dateFormat.format(selectedDate.time)

                view!!.sub_start_date_text.text = dateTimeStr
            }

            // b is true only when a slot list is present and empty. In that case timeslotId is
            // set to 0 and timeslotDto keeps its earlier value.
            val b =
                (dto != null && dto.slots != null && dto.slots!!.size == 0)

            if (!b) {
                // Only the first slot is taken; later slots in the list are not read.
                timeslotId = if (dto != null && dto.slots != null && dto.slots!![0] != null) {
                    dto.slots!![0].id
                } else {
                    null
                }

                // With no dto or no slot list the !! throws, and the catch below reports it and
                // closes the sheet.
                timeslotDto = dto!!.slots!![0]


            } else {
                timeslotId = 0
            }
        } catch (e: Exception) {
            // Parse errors and null dates or slots all end here. The exception goes to Crashlytics
            // and the sheet is dismissed, which calls getNewData unless a submit has already set
            // isEdited.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dismiss()
        }
    }

}
