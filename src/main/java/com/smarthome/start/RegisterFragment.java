/*
 * Shows a registration form, checks its input and sends it to the server through
 * LoginNet.Register. onCreateView inflates the layout, binds the views and runs initView, which
 * fills the gender spinner, hides the middle name field where the inChina resource flag is set and
 * hooks up the date dialog. Clicks on back, the birth date and submit all arrive in onClick.
 * submit runs isContentComplete first and only then builds the request map. On success the email
 * and password go to the hosting StartActivity and the back stack is popped; onDestroyView unbinds
 * the views, which the success callback checks for.
 */
package com.smarthome.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smarthome.R;
import com.smarthome.netWork.callback.DefaultCallback;
import com.smarthome.netWork.netCollection.LoginNet;
import com.smarthome.netWork.utils.StatuCode;
import com.smarthome.util.base.BaseFragment;
import com.smarthome.util.normal.StringUtils;
import com.smarthome.util.view.SelectDateDialog;
import com.smarthome.util.view.TitleUtils;
import com.smarthome.util.view.customView.ClearableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisterFragment extends BaseFragment {

    public static final String TAG = "RegisterFragment";

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.leftImage)
    ImageView leftImage;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.rightImage)
    ImageView rightImage;
    @Bind(R.id.rightImageClickRange)
    FrameLayout rightImageClickRange;
    @Bind(R.id.customTitle)
    RelativeLayout customTitle;
    @Bind(R.id.top_lay)
    RelativeLayout topLay;
    @Bind(R.id.firstName)
    ClearableEditText firstName;
    @Bind(R.id.middleName)
    ClearableEditText middleName;
    @Bind(R.id.lastName)
    ClearableEditText lastName;
    @Bind(R.id.birthText)
    TextView birthText;
    @Bind(R.id.gender)
    Spinner gender;
    @Bind(R.id.phoneNumber)
    ClearableEditText phoneNumber;
    @Bind(R.id.address)
    ClearableEditText address;
    @Bind(R.id.email)
    ClearableEditText email;
    @Bind(R.id.password)
    ClearableEditText password;
    @Bind(R.id.comfirmPassword)
    ClearableEditText comfirmPassword;
    @Bind(R.id.agreeTerms)
    CheckBox agreeTerms;
    @Bind(R.id.termOfService)
    TextView termOfService;
    @Bind(R.id.back)
    Button back;
    @Bind(R.id.submit)
    Button submit;

    private SpinerAdpter<String> genderAdpter;

    /**
     * Index 0 is the prompt, 1 male and 2 female; submit and isContentComplete depend on this
     * order.
     */
    private String[] genders;

    private SelectDateDialog selectDateDialog;

    /**
     * Birth date as month/day/year, set only by the date dialog and null until a date is picked.
     * It is what gets sent and what reopens the dialog, whatever the display order.
     */
    private String westernBirth;

    private boolean isInChina;

    /**
     * Prompt string followed by the years 1900 through 2016, 118 entries in all.
     */
    private List<String> years;

    /**
     * Cast from getActivity in initView, so this fragment must be hosted by StartActivity.
     */
    private StartActivity startActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initView, which reads the bound fields straight away.
        rootView = getRootView(R.layout.frag_register);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; a register callback arriving later finds email null and returns.
        ButterKnife.unbind(this);
    }

    private void initView() {
        new TitleUtils(rootView)
                .buildDefaultJustLeftTitle(null, this);
        startActivity = (StartActivity) getActivity();
        years = new ArrayList<>();
        years.add(getString(R.string.re_birthday));
        for (int i = 1900; i <= 2016; i++) {
            years.add(i + "");
        }
        isInChina = getResources().getBoolean(R.bool.inChina);
        middleName.setVisibility(isInChina ? View.GONE : View.VISIBLE);

        genders = new String[]{getString(R.string.re_gender)
                , getString(R.string.male), getString(R.string.female)};
        genderAdpter = new SpinerAdpter<>(getContext(), android.R.layout.simple_spinner_item, genders);
        genderAdpter.setOldColor(R.color.gc2c2c2);
        genderAdpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender.setAdapter(genderAdpter);

        SpannableString content = new SpannableString(termOfService.getText());
        // The span covers index 0 to the text's length, so the whole label is underlined.
        content.setSpan(new UnderlineSpan(), 0, termOfService.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termOfService.setText(content);
        termOfService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(getString(R.string.onDevelping));
            }
        });

        selectDateDialog = new SelectDateDialog(getBaseView());
        selectDateDialog.setOnSelected(new SelectDateDialog.onSelected() {
            @Override
            public void onSelected(int year, int month, int day) {
                // For example, year 1990, month 5 and day 3 give westernBirth 5/3/1990 and, in
                // China, a displayed 1990/5/3; month is used as the dialog delivers it.
                westernBirth = month + "/" + day + "/" + year;
                if (isInChina) {
                    birthText.setText(year + "/" + month + "/" + day);
                } else {
                    birthText.setText(westernBirth);
                }
                birthText.setTextColor(getResources().getColor(R.color.b333333));
            }
        });
    }

    private void submit() {
        // Nothing is sent unless isContentComplete passes, and that method has already shown the
        // reason when it fails.
        if (isContentComplete()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("firstName", firstName.getText().toString());
            // middleName is sent even when hidden, carrying whatever text the field holds.
            map.put("middleName", middleName.getText().toString());
            map.put("lastName", lastName.getText().toString());
            map.put("birth", westernBirth);
            // Maps the spinner position to a code: male at 1 gives 1 and female at 2 gives 0. The
            // prompt at 0 would give 2 but never gets here.
            map.put("gender", (2 - gender.getSelectedItemPosition()) + "");
            map.put("mphone", phoneNumber.getText().toString());
            map.put("address", address.getText().toString());
            map.put("email", email.getText().toString());
            map.put("password", password.getText().toString());

            LoginNet.Register(map, new DefaultCallback(this) {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (email == null) { // the screen was left before the answer came
                        return;
                    }
                    // The entered credentials are handed to StartActivity before the back stack is
                    // popped, while the fields are still bound.
                    startActivity.setEmail(email.getText().toString());
                    startActivity.setPassword(password.getText().toString());
                    getFragmentManager().popBackStack();
                    showToast(getString(R.string.registerSuccessfully));
                }

                @Override
                public void onFail(String code, String msg) {
                    // The failure code arrives as a string and is turned into an int to pick the
                    // dialog; codes not listed fall back to DefaultCallback's own handling.
                    switch (Integer.valueOf(code)) {
                        case StatuCode.STATS_ERROR:
                        case StatuCode.REGISTER_FAIL:
                            showNormalDialog(getString(R.string.serverError));
                            break;
                        case StatuCode.EMAIL_EXIST:
                            showNormalDialog(getString(R.string.emailExist));
                            break;
                        default:
                            super.onFail(code, msg);
                            break;
                    }
                }
            });
        }
    }

    private boolean isContentComplete() {
        // middleName and address are not required, while the gender prompt and an unticked terms
        // box count as incomplete.
        if (StringUtils.isNotEmpty(firstName, lastName, phoneNumber, email, birthText, password, comfirmPassword)
                && gender.getSelectedItemPosition() != 0 && agreeTerms.isChecked()) {
            // Checks run in the order email format, password match, password strength, and only
            // the first failure is reported.
            if (!StringUtils.isEmail(email.getText().toString())) {
                showNormalDialog(getString(R.string.isNotEmail));
            } else if (!password.getText().toString().equals(comfirmPassword.getText().toString())) {
                showToast(getString(R.string.passwordNotSame));
            } else if (!StringUtils.isPasswordOk(password.getText().toString())) {
                showNormalDialog(getString(R.string.passwordIsNotOk));
            } else {
                return true;
            }
        } else {
            showToast(getString(R.string.infoNotComplete));
        }
        return false;
    }

    private void showSelectDay() {
        if (StringUtils.isNotEmpty(birthText)) {
            // The displayed text is year-first in China, so read the month/day/year copy instead
            String[] mdy = westernBirth == null ? new String[0] : westernBirth.split("/");
            // For example, 5/3/1990 splits into 5, 3 and 1990 and opens the dialog at year 1990,
            // month 5, day 3; any other shape opens it at its default.
            if (mdy.length == 3) {
                selectDateDialog.show(Integer.valueOf(mdy[2]), Integer.valueOf(mdy[0]), Integer.valueOf(mdy[1]));
            } else {
                selectDateDialog.show();
            }
        } else {
            selectDateDialog.show();
        }
    }

    @OnClick({R.id.back, R.id.birthText, R.id.submit})
    public void onClick(View view) {
        // One handler serves all three bound clicks and tells them apart by view id.
        switch (view.getId()) {
            case R.id.back:
                getFragmentManager().popBackStack();
                break;
            case R.id.birthText:
                showSelectDay();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

}
