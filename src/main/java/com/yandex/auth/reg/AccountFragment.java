/*
 * Runs the account step of a registration form. It binds the name, login, password and recovery
 * fields, checks the names and the password retype locally, and sends login, password and recovery
 * checks to background tasks held by AccountTasks. Field values are written into the registration
 * SharedPreferences, which AccountTasks also consults. Focus loss, touches, clicks and text
 * changes go through onNetworkErrorView and the inner watcher classes, and end up as validator
 * state changes. Task results come back through the listener callbacks, and onValidationChanged
 * keeps the next button enabled only while validator.isSatisfied(prefs) holds. attachFieldWatchers
 * and onActivityCreated need the views bound in onCreateView, and tasks is null until
 * onActivityCreated runs.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.reg.RegistrationFormFragment.RegistrationViewListener;
import com.yandex.auth.reg.app.ConfigListDialogFragment;
import com.yandex.auth.reg.app.ListDialogFragment;
import com.yandex.auth.reg.app.ItemSelectionCallback;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.HintQuestion;
import com.yandex.auth.reg.data.HintResponse;
import com.yandex.auth.reg.data.LoginSuggestionsResult;
import com.yandex.auth.reg.data.PhoneNumberResponse;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.data.ValidationErrorsResponse;
import com.yandex.auth.reg.data.ValidationResponse;
import com.yandex.auth.reg.tasks.HintQuestionsListener;
import com.yandex.auth.reg.tasks.LoginSuggestionsTask.LoginSuggestionsListener;
import com.yandex.auth.reg.tasks.LoginValidationTask.LoginValidationListener;
import com.yandex.auth.reg.tasks.PasswordValidationTask.PasswordValidationListener;
import com.yandex.auth.reg.tasks.PhonishConfirmTask;
import com.yandex.auth.reg.tasks.PhonishConfirmTask.PhonishConfirmListener;
import com.yandex.auth.reg.tasks.QuestionAnswerTask.QuestionAnswerListener;
import com.yandex.auth.reg.tasks.RetailConfirmTask.RetailConfirmListener;
import com.yandex.auth.reg.validation.RegistrationFormValidator;
import com.yandex.auth.reg.validation.Validator;
import com.yandex.auth.reg.validation.ValidationResults;
import com.yandex.auth.util.Action;
import com.yandex.auth.util.ButtonEnabler;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.ThemeHelper;
import com.yandex.auth.widget.PasswordStrengthBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountFragment extends RegistrationFormFragment implements OnClickListener, OnFocusChangeListener,
        OnTouchListener, ItemSelectionCallback, RegistrationViewListener, HintQuestionsListener, PhonishConfirmListener,
        LoginSuggestionsListener, PasswordValidationListener, RetailConfirmListener, QuestionAnswerListener, LoginValidationListener {
	private EditText firstName;
    private EditText lastName;
    private EditText login;
    private EditText password;
    private EditText passwordRetype;
    private EditText customQuestion;
    private EditText phone;
    private TextView questionView;
    private ViewGroup questionBlock;
    private ViewGroup phoneBlock;
    private TextView questionTypeView;
    private TextView phoneTypeView;
    private PasswordStrengthBar passwordStrength;
    private ImageButton suggestLoginButton;
    private Button nextButton;
    private TextView eulaText;
    /**
     * Index of the chosen question in the stored hint-question list. It is written with
     * RegistrationPrefs.saveQuestion and read back in loadSavedQuestion.
     */
    private int questionPosition;
    /**
     * Id of the chosen HintQuestion, defaulting to 0. A value of 99 switches to the
     * custom-question layout, and 0 leaves questionView selected in onItemSelected.
     */
    private int questionCode;
    /**
     * Stays false until the retype field loses focus or is saved. Until then
     * validatePasswordRetype does nothing, so editing the first password field does not flag an
     * untouched retype field as empty.
     */
    private boolean retypeTouched;
	/**
	 * Task holder looked up or added in onActivityCreated. It is null before that, which is why
	 * onErrorDismissed checks it.
	 */
	private AccountTasks tasks;
	
	/**
	 * Raw collections of the views wired for each listener kind, cast when iterated. Setting a
	 * listener to null through the matching helper detaches it from exactly the views it was
	 * attached to.
	 */
	private Collection touchListenedViews;
	private Collection focusListenedViews;
	private Collection clickableViews;
	/**
	 * Registration preferences that hold the form's values and choices across the flow. Every save
	 * in this class writes into them.
	 */
	private SharedPreferences prefs;
	/**
	 * Kept with layoutListener so that onDestroyView removes the listener from the same view tree
	 * it was added to.
	 */
	private View layoutRootView;
	private OnGlobalLayoutListener layoutListener;
    EditText answer;
	private static final String TAG = CommonUtils.getClassName(AccountFragment.class);
	
	@Override
	protected final Validator createValidator(){
		return new RegistrationFormValidator(this);
	}

    /**
     * Maps field keys as they appear in server data to the form's own keys, which are used by
     * getFieldIds, getErrorIds and the validator calls.
     */
    @Override
	protected final Map<String, String> getFieldNames() {
		Map<String, String> mappings = new HashMap<String,String>();
		mappings.put("firstname", "firstName");
		mappings.put("lastname", "lastName");
		mappings.put("login", "login");
		mappings.put("password", "password");
		mappings.put("hint_answer", "questionAnswer");
		mappings.put("hint_question_id", "questionId");
		mappings.put("hint_question", "questionCustom");
		mappings.put("phone_number", "phone");
		return mappings;
	}

	/**
	 * Maps each form key to its input view id. passwordRetype appears here but has no server name
	 * in getFieldNames, because it is only compared locally.
	 */
	@Override
	protected final Map<String, Integer> getFieldIds() {
		Map<String, Integer> ids = new HashMap<String, Integer>();
		ids.put("firstName", R.id.am_account_first_name);
		ids.put("lastName", R.id.am_account_last_name);
		ids.put("login", R.id.am_account_login);
		ids.put("password", R.id.am_account_password);
		ids.put("passwordRetype", R.id.am_account_password_retype);
		ids.put("questionId", R.id.am_account_recovery_question_id);
		ids.put("questionAnswer", R.id.am_account_recovery_question_answer);
		ids.put("questionCustom", R.id.am_account_recovery_question_custom);
		ids.put("phone", R.id.am_account_recovery_phone);
		return ids;
	}
	
	/**
	 * Only keys listed here get an error label view; firstName and lastName have none.
	 */
	@Override
	protected final Map<String, Integer> getErrorIds() {
		Map<String, Integer> errorIds = new HashMap<String, Integer>();
		errorIds.put("login", R.id.am_account_login_error);
		errorIds.put("password", R.id.am_account_password_error);
		errorIds.put("passwordRetype", R.id.am_account_password_retype_error);
		errorIds.put("questionId", R.id.am_account_recovery_question_id_error);
		errorIds.put("questionAnswer", R.id.am_account_recovery_question_answer_error);
		errorIds.put("questionCustom", R.id.am_account_recovery_question_custom_error);
		errorIds.put("phone", R.id.am_account_recovery_phone_error);
		return errorIds;
	}

    /**
     * onClick checks the same condition again before it navigates.
     */
    @Override
    public final void onValidationChanged(ValidationResults results) {
        super.onValidationChanged(results);
        nextButton.setEnabled(validator.isSatisfied(prefs));
    }

    /**
     * Only binds views and builds the listener lists here; the listeners themselves are attached
     * later, in attachFieldWatchers.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = super.inflateForm(inflater, container, R.layout.am_reg_account);
		firstName = (EditText) view.findViewById(R.id.am_account_first_name);
		lastName = (EditText) view.findViewById(R.id.am_account_last_name);
		login = (EditText) view.findViewById(R.id.am_account_login);
		suggestLoginButton = (ImageButton) view.findViewById(R.id.am_account_suggest_login);
		password = (EditText) view.findViewById(R.id.am_account_password);
		passwordStrength = (PasswordStrengthBar) view.findViewById(R.id.am_account_password_strength);
		passwordRetype = (EditText) view.findViewById(R.id.am_account_password_retype);
		questionTypeView = (TextView) view.findViewById(R.id.am_account_recovery_type_in_question);
		phoneTypeView = (TextView) view.findViewById(R.id.am_account_recovery_type_in_phone);
		questionBlock = (ViewGroup) view.findViewById(R.id.am_account_recovery_question_block);
		phoneBlock = (ViewGroup) view.findViewById(R.id.am_account_recovery_phone_block);
		questionView = (TextView) view.findViewById(R.id.am_account_recovery_question_id);
		customQuestion = (EditText) view.findViewById(R.id.am_account_recovery_question_custom);
		answer = (EditText) view.findViewById(R.id.am_account_recovery_question_answer);
		phone = (EditText) view.findViewById(R.id.am_account_recovery_phone);
		eulaText = (TextView) view.findViewById(R.id.am_eula_text);
		nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);
		
		// The focus and touch lists hold the same eleven views. suggestLoginButton and nextButton
		// are only in the clickable list.
		focusListenedViews = Arrays.asList(firstName, lastName, login, password, 
				passwordRetype, questionTypeView, questionView, customQuestion, answer, phoneTypeView, phone);
		touchListenedViews = Arrays.asList(firstName, lastName, login, password, 
				passwordRetype, questionTypeView, questionView, customQuestion, answer, phoneTypeView, phone);
		clickableViews = Arrays.asList(suggestLoginButton, nextButton, questionTypeView, phoneTypeView, questionView);
		
		ButtonEnabler.attach(new ButtonEnabler(nextButton), view);

		return view;
	}

    @Override
    protected final int getHeaderTextId() {
        return R.string.reg_account_header;
    }

    /**
     * Passing null detaches the listener; showSessionExpiredDialog does this for all three kinds.
     */
    private void setFocusListener(OnFocusChangeListener listener) {
        for (View view : (Collection<View>) focusListenedViews) {
            view.setOnFocusChangeListener(listener);
        }
    }

    private void setTouchListener(OnTouchListener listener) {
        for (View view : (Collection<View>) touchListenedViews) {
            view.setOnTouchListener(listener);
        }
    }

    private void setClickListener(OnClickListener listener) {
        for (View view : (Collection<View>) clickableViews) {
            view.setOnClickListener(listener);
        }
    }

	/**
	 * Every focus-listened view also gets a TextViewClickAction. password and passwordRetype each
	 * get a PasswordWatcher, so editing either one re-runs the retype comparison.
	 */
	@Override
	protected final void attachFieldWatchers() {
        super.attachFieldWatchers();
        setFocusListener(this);
        setTouchListener(this);
        setClickListener(this);
        for (TextView view : (Collection<TextView>)focusListenedViews) {
            view.addTextChangedListener(new TextViewClickAction(view));
        }
        firstName.addTextChangedListener(new FirstNameWatcher());
	    lastName.addTextChangedListener(new LastNameWatcher());
	    password.addTextChangedListener(new PasswordWatcher());
	    passwordRetype.addTextChangedListener(new PasswordWatcher());
	    customQuestion.addTextChangedListener(new CustomQuestionWatcher());

	    questionTypeView.setSelected(true);
	    phoneTypeView.setSelected(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

        // Collapses the phone-type view to zero height when the theme helper reports that
        // branding.
        final ThemeHelper helper = new ThemeHelper(getActivity(), getAmConfig());
        if (helper.usesErikaBranding()) {
            phoneTypeView.setHeight(0);
        }

		// prefs must be loaded here before anything below reads or writes them, including the task
		// holder's loadPrefs.
		prefs = AuthenticatorUiUtils.getRegistrationPrefs();
		RegistrationPrefs.saveRegistrationType(prefs, "simple");
		// Finds or adds the AccountTasks fragment under this tag. Any initTask already stored in
		// it is kept, which is why the null check below starts PhonishConfirmTask only when none
		// is held.
		tasks = (AccountTasks) getOrAddTaskFragment(AccountTasks.class, "Reg.UserAccount");
		// If progress was showing, onErrorDismissed cancels every task and clears initTask, so the
		// check below starts a fresh PhonishConfirmTask.
		if (progressShown){
			onErrorDismissed();
		}
		tasks.loadPrefs();
		String currentLanguage = getResources().getString(R.string.reg_http_lang);
		RegistrationPrefs.setDisplayLanguage(prefs, currentLanguage);
		
		// Restores the chosen question's text and code only when a question list has been stored;
		// otherwise questionCode keeps its default of 0.
		if (prefs.contains("registratinon.form.hint.questions")){
			loadSavedQuestion();
		}

        String phoneNumber = RegistrationPrefs.getPhoneNumber(getActivity());
        phone.setText(phoneNumber);
		bindHeaderText(eulaText);
		if (tasks.initTask == null){
			tasks.initTask = new PhonishConfirmTask(tasks, tasks.getConfig());
			tasks.initTask.execute();
		}

        final FragmentActivity activity = getActivity();
        // The keyboard listener is registered on the activity's registration root view, not on
        // this fragment's view, so onDestroyView must remove it through the stored references.
        final View view = activity.getWindow().getDecorView().findViewById(R.id.am_reg_root_view);
        final OnGlobalLayoutListener listener = new KeyboardVisibilityListener(this, this, view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        layoutRootView = view;
        layoutListener = listener;
        AuthenticatorUiUtils.setSoftInputMode(activity, savedInstanceState);
	}
	
	/**
	 * Next leads to CaptchaFragment for question recovery and to ConfirmPhoneFragment otherwise,
	 * and only while the validator is satisfied.
	 */
	@Override
	public void onClick(View clickedView) {
		int id = clickedView.getId();
		if (id == R.id.am_account_suggest_login){
			// The server is asked for suggestions only when first name, last name and login are
			// all filled. Otherwise the stored suggestions are shown, and showLoginSuggestions
			// shows nothing when that list is empty.
			if (areNameFieldsFilled()){
				saveNameFields();
				tasks.fetchSuggestions();
			} else {
				showLoginSuggestions();
			}
		} else if (id == R.id.am_actionbar_button_next){
			if (validator.isSatisfied(prefs)){
				if (RegistrationPrefs.isQuestionRecovery(prefs)){
					showFragment(new CaptchaFragment());
				} else {
					showFragment(new ConfirmPhoneFragment());
				}
			}
		} else {
			// Both type views open the same reg_recovery_type dialog. onItemSelected treats
			// position 0 as phone and position 1 as question.
			if (clickedView == phoneTypeView || clickedView == questionTypeView){
				String[] types = getResources().getStringArray(R.array.reg_recovery_type);
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(types));
                Bundle args = ListDialogFragment.createArguments(
                        "recovery_type",
                        R.string.reg_account_recovery_type_header,
                        list);
                ListDialogFragment dialog = new ListDialogFragment();
                dialog.setArguments(args);
                dialog.setTargetFragment(this, 0);
                showError(dialog);
			} else if (clickedView == questionView){
				// Uses the cached question list when it is present. Otherwise fetchQuestions runs,
				// and onHintQuestionsLoaded opens the dialog when the task reports null data.
				if (prefs.contains("registratinon.form.hint.questions")){
					showRecoveryQuestions();
				} else {
					tasks.fetchQuestions();
				}
			}
		}

        // After any click, the field that holds focus is raised again so its overlay views stay on
        // top.
        Activity activity = getActivity();
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null) {
                onFieldFocused(focusedView);
            }
        }
	}

    /**
     * Returns false so the touch still reaches the view's normal handling, such as taking focus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onFieldFocused(v);
        return false;
    }

    /**
     * Treated the same way as a field losing focus.
     */
    @Override
    public final void onFieldSaveRequested(View v) {
        onNetworkErrorView(v);
    }

    /**
     * Losing focus saves and validates the field; gaining focus only changes the drawing order.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus){
            onNetworkErrorView(v);
        } else {
            onFieldFocused(v);
        }
    }

    /**
     * bringToFront moves the child to the top of its parent's order. The login field's suggest
     * button and the password field's strength bar are therefore raised after the field so they
     * stay above it, and requestLayout on the parent applies the new order.
     */
    private void onFieldFocused(View focusedView) {
        final int viewId = focusedView.getId();
        focusedView.bringToFront();
        if (viewId == R.id.am_account_login) {
            suggestLoginButton.bringToFront();
        } else if (viewId == R.id.am_account_password) {
            passwordStrength.bringToFront();
        }
        focusedView.getParent().requestLayout();
    }
	
	/**
	 * Saves and validates one field, chosen by view id, then hides the keyboard whatever the field
	 * was.
	 */
	@Override
	protected final void onNetworkErrorView(View view){
		int id = view.getId();
		// The names are checked locally and saved even when blank.
		if (id == R.id.am_account_first_name){
			validateFirstName();
			String value = firstName.getText().toString();
			RegistrationPrefs.saveFirstName(prefs, value);
		} else if (id == R.id.am_account_last_name){
			validateLastName();
			String value = lastName.getText().toString();
			RegistrationPrefs.saveLastName(prefs, value);
		} else if (id == R.id.am_account_login){
			// checkLogin sends a request only when both names and the login are filled, and it
			// stores all three first.
			checkLogin();
		} else if (id == R.id.am_account_password){
			// The password is saved and sent only when it is non-empty; an empty field keeps
			// whatever state it had.
			if (AuthenticatorUiUtils.isFilled(password)){
	            String value = password.getText().toString();
	            RegistrationPrefs.savePassword(prefs, value);
	            tasks.validatePassword();
	        }
		} else if (id == R.id.am_account_password_retype){
			final String value = passwordRetype.getText().toString();
            RegistrationPrefs.saveRetypePassword(prefs, value);
            // Marks the retype field as touched before validating it, so validatePasswordRetype
            // takes effect from this point on.
            retypeTouched = true;
            validatePasswordRetype();
		} else if (id == R.id.am_account_recovery_question_id){
			tasks.fetchQuestions();
		} else if (id == R.id.am_account_recovery_question_answer){
			// 99 is the code of a custom question
			if (questionCode == 99){
                if (AuthenticatorUiUtils.isFilled(answer, customQuestion)){
                    saveRecoveryAnswer();
		            tasks.validateRecoveryAnswer();
                }
            } else {
                // For a listed question, the answer is sent when the code differs from the stored
                // one, even if the answer is empty, or when the answer is filled. For example,
                // with stored code 3, current code 3 and an empty answer, nothing is sent; with
                // current code 5 and an empty answer, it is saved and sent. With nothing stored,
                // the stored code reads as 0.
                boolean isSaved = questionCode == prefs.getInt("registration.form.question.code", 0);
                if (!isSaved || AuthenticatorUiUtils.isFilled(answer)){
                    saveRecoveryAnswer();
		            tasks.validateRecoveryAnswer();
                }
            }
		} else if (id == R.id.am_account_recovery_phone){
			// The phone is saved and checked only when it is non-empty.
			if (AuthenticatorUiUtils.isFilled(phone)){
                saveRecoveryAnswer();
	            tasks.validateRecoveryAnswer();
			}
		}
		AuthenticatorUiUtils.hideKeyboard(view);
	}

	private void checkLogin() {
        if (areNameFieldsFilled()){
            saveNameFields();
            tasks.validateLogin();
        }
    }
	
	/**
	 * Removes the layout listener added in onActivityCreated. Clearing the references makes a
	 * second call do nothing.
	 */
	@Override
	public void onDestroyView(){
		if (layoutRootView != null){
			layoutRootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			layoutRootView = null;
			layoutListener = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Clears the task holder's target fragment, which is what its getCallback returns.
	 */
	@Override
	public void onDetach(){
		super.onDetach();
		clearTargetFragment(tasks);
	}
	
	/**
	 * Shows the block that matches the stored recovery type, which also resets the validator
	 * states of the block being hidden.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState){
		super.onViewStateRestored(savedInstanceState);
		if (RegistrationPrefs.isQuestionRecovery(prefs)){
			showQuestionRecovery();
		} else {
			showPhoneRecovery();
		}
	}
		
	private boolean areNameFieldsFilled(){
		return AuthenticatorUiUtils.isFilled(firstName, lastName, login);
	}
	
	private void saveNameFields(){
		String firstname = firstName.getText().toString();
		String lastname = lastName.getText().toString();
		String username = login.getText().toString();
		RegistrationPrefs.saveNameAndLogin(prefs, firstname, lastname, username);
	}
	
	/**
	 * Shows a list dialog only while the fragment is resumed. A call made at any other time is
	 * dropped, not queued.
	 */
	private void showError(ListDialogFragment dialog){
		if (isResumed()){
			AuthenticatorUiUtils.showDialogOnce(getFragmentManager(), dialog, dialog.tag);
		}
	}
	
	@Override
	public final void onItemSelected(String tag, AdapterView<?> parent, int position) {
		// Handles three dialog tags; a selection under any other tag is ignored.
		if (tag.equals("logins")){
			Object item = parent.getItemAtPosition(position);
			login.setText(item.toString());
			checkLogin();
		} else if (tag.equals("recovery_type")) {
			// Positions other than 0 and 1 change nothing.
			if (position == 1){
				showQuestionRecovery();
			} else if (position == 0){
				showPhoneRecovery();
                phone.requestFocus();
			}
		} else if (tag.equals("recovery_questions")) {
			// The position indexes the same stored list that showRecoveryQuestions used to build
			// the dialog, so the items line up.
			final List<HintQuestion> pairs = RegistrationPrefs.loadIdValuePairs(prefs, "registratinon.form.hint.questions");
			final HintQuestion pair = pairs.get(position);
			questionView.setText(pair.text);
			questionPosition = position;
			RegistrationPrefs.saveQuestion(prefs, questionPosition);
			questionCode = pair.id;
			saveRecoveryAnswer();
			// Code 0 keeps questionView selected and leaves the questionId state as it is; any
			// other code resets it to 0. The answer and custom states are then reset and both
			// fields cleared.
			final boolean isHintSelected = (questionCode == 0);
			if (!isHintSelected){
				validator.setState("questionId", 0);
			}
			questionView.setSelected(isHintSelected);
			validator.setState("questionCustom", 0);
            validator.setState("questionAnswer", 0);
            answer.setText("");
            // Clearing customQuestion also fires CustomQuestionWatcher, which clears the answer a
            // second time.
            customQuestion.setText("");
			if (questionCode == 99){
				showCustomQuestionField();
			} else {
			    hideCustomQuestionField();
			}
		}
	}
	
	private void showLoginSuggestions() {
		ArrayList<String> logins = RegistrationPrefs.loadList(prefs, "registration.form.login.suggestions");
		if (!logins.isEmpty()){
			Bundle args = ListDialogFragment.createArguments(
	                "logins",
	                R.string.reg_account_suggested_logins_header,
	                logins);
            ConfigListDialogFragment dialog = new ConfigListDialogFragment();
            dialog.setArguments(args);
			dialog.setTargetFragment(this, 0);
			showError(dialog);
		}
	}
	
	final void validateFirstName(){
		validateText(firstName, "firstName");
	}
	final void validateLastName(){
		validateText(lastName, "lastName");
	}
	/**
	 * Text that CommonUtils.isBlank reports as blank gets state 2 with code "empty" and no
	 * message; any other text gets state 1.
	 */
	private void validateText(EditText text, String id){
		boolean isLastNameBlank = CommonUtils.isBlank(text.getText().toString());
		if (isLastNameBlank){
			validator.setStateAndError(id, 2, "empty", null);
		} else {
			validator.setState(id, 1);
		}
	}
	
	/**
	 * Example: password "abc" and retype "abc" give state 1; retype "abd" gives state 2 with the
	 * mismatch message; an empty retype gives state 2 with code "empty".
	 */
	final void validatePasswordRetype(){
		if (retypeTouched){
    		String value = password.getText().toString();
    		String retypeValue = passwordRetype.getText().toString();
    		boolean isEquals = value.equals(retypeValue);
    		boolean isEmpty = retypeValue.equals("");
    		if (isEquals && !isEmpty){
    			validator.setState("passwordRetype", 1);
    		} else if (!isEmpty){
                final String passwordRetypeError = getString(R.string.reg_error_password_retype_didnt_match);
                validator.setStateAndError("passwordRetype", 2,
                        "invalid_password_retype", passwordRetypeError);
    		} else {
    			validator.setStateAndError("passwordRetype", 2, "empty", null);
    		}
		}
    }

	/**
	 * Resets the three question states to 0 so the hidden question fields stop counting, shows
	 * item 0 of reg_recovery_type on both type labels, and stores "phone".
	 */
	private void showPhoneRecovery() {
        validator.setState("questionId", 0);
        validator.setState("questionAnswer", 0);
        validator.setState("questionCustom", 0);
        String type = getActivity().getResources().getStringArray(R.array.reg_recovery_type)[0];
        questionTypeView.setText(type);
        phoneTypeView.setText(type);
        RegistrationPrefs.saveRecoveryType(prefs, "phone");
        questionBlock.setVisibility(View.GONE);
        phoneBlock.setVisibility(View.VISIBLE);
    }

	/**
	 * Resets the phone state, shows item 1 on both labels and stores "question". The stored
	 * custom-question flag decides whether the custom field is shown.
	 */
	private void showQuestionRecovery() {
        validator.setState("phone", 0);
		String type = getActivity().getResources().getStringArray(R.array.reg_recovery_type)[1];
		questionTypeView.setText(type);
		phoneTypeView.setText(type);
		RegistrationPrefs.saveRecoveryType(prefs, "question");
		questionBlock.setVisibility(View.VISIBLE);
		phoneBlock.setVisibility(View.GONE);
        answer.requestFocus();
        if (RegistrationPrefs.isCustomQuestion(prefs)){
            showCustomQuestionField();
        } else {
            hideCustomQuestionField();
        }
	}

    /**
     * The custom field is shown by restoring its wrap-content height, and the answer is placed
     * below the custom field's error label. hideCustomQuestionField reverses both, using height 0
     * and the question-id error label.
     */
    private void showCustomQuestionField(){
        ViewGroup.LayoutParams layoutParams = customQuestion.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        customQuestion.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams answerLayoutParams = (RelativeLayout.LayoutParams) answer.getLayoutParams();
        answerLayoutParams.addRule(RelativeLayout.BELOW, R.id.am_account_recovery_question_custom_error);
        answer.setLayoutParams(answerLayoutParams);
        customQuestion.requestFocus();
    }

    private void hideCustomQuestionField() {
        // Hiding the field also resets its state, so a hidden custom question does not hold the
        // form back.
        validator.setState("questionCustom", 0);
        ViewGroup.LayoutParams layoutParams = customQuestion.getLayoutParams();
        layoutParams.height = 0;
        customQuestion.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams answerLayoutParams = (RelativeLayout.LayoutParams) answer.getLayoutParams();
        answerLayoutParams.addRule(RelativeLayout.BELOW, R.id.am_account_recovery_question_id_error);
        answer.setLayoutParams(answerLayoutParams);
        questionBlock.requestLayout();
    }

	/**
	 * The position defaults to 0 when none is saved. List.get throws if the stored list has no
	 * entry at that position.
	 */
	private void loadSavedQuestion(){
		final List<HintQuestion> pairs = RegistrationPrefs.loadIdValuePairs(prefs, "registratinon.form.hint.questions");
		questionPosition = prefs.getInt("registration.form.question", 0);
		HintQuestion pair = pairs.get(questionPosition);
		questionView.setText(pair.text);
		questionCode = pair.id;
	}
	private void showRecoveryQuestions() {
		final List<HintQuestion> pairs = RegistrationPrefs.loadIdValuePairs(prefs, "registratinon.form.hint.questions");
        ArrayList<String> questions = new ArrayList<String>();
        for (HintQuestion question : pairs) {
            questions.add(question.text);
        }
        Bundle args = ListDialogFragment.createArguments(
                "recovery_questions",
                R.string.reg_account_recovery_type_question_header,
                questions);
        ListDialogFragment dialog = new ListDialogFragment();
        dialog.setArguments(args);
		dialog.setTargetFragment(this, 0);
		showError(dialog);
	}

	/**
	 * Writes only the values of the active recovery type. The question path stores the code, the
	 * custom text and the answer together.
	 */
	private void saveRecoveryAnswer() {
	    if (RegistrationPrefs.isQuestionRecovery(prefs)){
			String customQuestionValue = customQuestion.getText().toString();
			String answerValue = answer.getText().toString();
			RegistrationPrefs.saveQuestionAnswer(prefs, questionCode, customQuestionValue, answerValue);
		} else {
			String value = phone.getText().toString();
			RegistrationPrefs.savePhone(prefs, value);
		}
	}
	

	/**
	 * A null response reloads the saved question; any other response is shown as an error on
	 * questionId.
	 */
	@Override
	public final void onError(ApiResponse response){
		if (response == null){
            loadSavedQuestion();
		} else {
			showFieldError(response, "questionId");
		}
	}

    @Override
    public final void onLoginSuggestions(LoginSuggestionsResult result) {
        // On success both name states are set to 1, and the returned logins are stored and shown.
        if (result.getStatus() == ResultStatus.OK) {
            validator.setState("firstName", 1);
            validator.setState("lastName", 1);
            List<String> suggestions = result.logins;
            RegistrationPrefs.saveLoginSuggestions(prefs, suggestions);
            showLoginSuggestions();
        } else {
            new StringBuilder("Login suggestions failed. Data: ").append(result);
            RegistrationPrefs.clearLoginSuggestions(prefs);
            showFieldError(result, "login");
        }
    }

    @Override
    public final void onLoginValidated(ValidationErrorsResponse loginResult, LoginSuggestionsResult suggestions) {
        // Whenever a login result arrives, a non-empty password is saved and sent for validation
        // again.
        String passwordValue = password.getText().toString();
        if (!TextUtils.isEmpty(passwordValue)) {
            RegistrationPrefs.savePassword(prefs, passwordValue);
            tasks.validatePassword();
        }

        if (loginResult.getStatus() == ResultStatus.OK) {
            // Only the first validation error is shown. When the login is reported as not
            // available, the suggestions delivered with the result are stored and shown.
            boolean isError = !loginResult.validationErrors.isEmpty();
            if (isError) {
                ApiError error = (ApiError) loginResult.validationErrors.get(0);
                messageFormatter.localize(error);
                validator.setStateAndError("login", 2, error.code, error.getMessage());

                if (loginResult.isNotAvailable()) {
                    //Show suggestions
                    List<String> loginSuggestions = suggestions.logins;
                    RegistrationPrefs.saveLoginSuggestions(prefs, loginSuggestions);
                    showLoginSuggestions();
                }

                new StringBuilder("Login validation fail. ValidationData: ").append(loginResult)
                        .append(" suggestions data: ").append(suggestions);
            } else {
                validator.setState("login", 1);
            }
        } else {
            showFieldError(loginResult, "login");
        }
    }

    /**
     * On an error the strength bar's progress drops to 0. Otherwise the level is 2 for fewer than
     * 6 characters, 3 when there are warnings and 4 when there are none, and the progress is the
     * length capped at 20. For example, 9 characters with one warning gives level 3 and progress
     * 9; 25 characters with no warnings gives level 4 and progress 20.
     */
    @Override
    public final void onPasswordValidated(ValidationResponse passwordResult) {
        if (passwordResult.getStatus() == ResultStatus.OK) {
            List<ApiError> errors = passwordResult.errors2;
			List<ApiError> warnings = passwordResult.warnings;
            boolean isError = !errors.isEmpty();
            if (isError){
				ApiError error = errors.get(0);
				messageFormatter.localize(error);
				validator.setStateAndError("password", 2, error.code, error.getMessage());
				passwordStrength.setProgress(0);
                new StringBuilder("Password validation fail. Data: ").append(passwordResult);
            } else {
				boolean isWarning = !warnings.isEmpty();
				String passwordValue = password.getText().toString();
				int length = passwordValue.length();
				
				if (length < 6){
					passwordStrength.setPasswordStrength(2);
				} else {
					if (isWarning){
						passwordStrength.setPasswordStrength(3);
					} else {
						passwordStrength.setPasswordStrength(4);
					}
				}
				length = length < 20 ? length : 20;
				passwordStrength.setProgress(length);
				
                validator.setState("password", 1);
            }
        } else {
            showFieldError(passwordResult, "password");
        }
    }

	@Override
	public final void onHintQuestionsLoaded(ApiResponse fetchData) {
		// Null fetchData is the success case: the saved question is reloaded and the question
		// dialog is shown. Any other data is shown as an error on questionId.
		if (fetchData == null){
			loadSavedQuestion();
			showRecoveryQuestions();
		} else {
			new StringBuilder("Questions not fetched. Data: ").append(fetchData);
			showFieldError(fetchData, "questionId");
		}
	}

    @Override
    public final void onQuestionValidated(HintResponse loginResult) {
        if (loginResult.getStatus() == ResultStatus.OK) {
            // Each error's server field name is looked up in serverFieldKeys to find the form key
            // that gets state 2. On success, questionId and questionAnswer are set to 1, and
            // questionCustom is also set to 1 when the custom question is active.
            boolean isError = loginResult.validationErrors != null && !loginResult.validationErrors.isEmpty();
            if (isError) {
                new StringBuilder("Question validation fail. Data: ").append(loginResult);
                for (ApiError apiError : (List<ApiError>) loginResult.validationErrors) {
                    messageFormatter.localize(apiError);
                    String errorField = serverFieldKeys.get(apiError.field);
                    validator.setStateAndError(errorField, 2, apiError.code, apiError.getMessage());
                }
            } else {
                validator.setState("questionId", 1);
                validator.setState("questionAnswer", 1);
                if (RegistrationPrefs.isCustomQuestion(prefs)){
                    validator.setState("questionCustom", 1);
                }
            }
        } else {
            showFieldError(loginResult, "questionAnswer");
        }
    }

    @Override
    public final void onPhoneValidated(PhoneNumberResponse response) {
        if (response.getStatus() == ResultStatus.OK) {
            if (response.hasValidationErrors()) {
                ApiError error = (ApiError) response.validationErrors.get(0);
                messageFormatter.localize(error);
                new StringBuilder("Phone validation fail. Data: ").append(response);
                validator.setStateAndError("phone", 2, error.code, error.getMessage());
            } else {
                // On success the typed phone is replaced with the number the server returns, and
                // that number is stored.
                String phoneNumber = response.phoneNumber;
                phone.setText(phoneNumber);
                RegistrationPrefs.savePhone(prefs, phoneNumber);
                validator.setState("phone", 1);
            }
        } else {
            showFieldError(response, "phone");
        }
    }


    @Override
	public final void onErrorDismissed(){
		if (tasks != null){
			tasks.initTask = null;
			tasks.hideProgress();
		}
	}

    @Override
    public final void showSessionExpiredDialog() {
        // Detaches every field listener first, so no further field events start requests while the
        // dialog is showing.
        setFocusListener(null);
        setTouchListener(null);
        setClickListener(null);
        onErrorDismissed();
        super.showSessionExpiredDialog();
    }

    /**
     * Each watcher runs its check on every text change of the field it is attached to.
     */
    private class FirstNameWatcher extends Action {
		@Override
		protected void onTextChanged() {
			validateFirstName();
		}
	}
	
	private class LastNameWatcher extends Action {
		@Override
		protected void onTextChanged() {
			validateLastName();
		}
	}
	
	private class PasswordWatcher extends Action {
		@Override
		protected void onTextChanged() {
			validatePasswordRetype();
		}
	}
	
	/**
	 * Any edit of the custom question empties the answer and resets its state to 0.
	 */
	private class CustomQuestionWatcher extends Action {
        @Override
        protected void onTextChanged() {
            answer.setText("");
            validator.setState("questionAnswer", 0);
        }
    }

}
