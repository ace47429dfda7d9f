/*
 * Holds the background tasks for the account step and starts them on request. Each public method
 * cancels any running task of its kind before creating a new one, so at most one task of each kind
 * is kept. Every new task receives initTask, the PhonishConfirmTask that AccountFragment starts
 * when none is held. hideProgress cancels all seven tasks and clears initTask, and getCallback
 * exposes the target fragment, cast to AccountFragment, through TaskContext.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.HintQuestionsTask;
import com.yandex.auth.reg.tasks.LoginSuggestionsTask;
import com.yandex.auth.reg.tasks.LoginValidationTask;
import com.yandex.auth.reg.tasks.PasswordValidationTask;
import com.yandex.auth.reg.tasks.PhonishConfirmTask;
import com.yandex.auth.reg.tasks.QuestionAnswerTask;
import com.yandex.auth.reg.tasks.RetailConfirmTask;
import com.yandex.auth.reg.tasks.TaskContext;
import com.yandex.auth.util.CommonUtils;

public class AccountTasks extends BaseTaskFragment implements TaskContext {
	private LoginSuggestionsTask suggestTask;
	/**
	 * Package-private so that AccountFragment can start it, check it for null and reset it.
	 */
	PhonishConfirmTask initTask;
	private LoginValidationTask loginTask;
	private PasswordValidationTask passwordTask;
	private HintQuestionsTask questionsTask;
    private QuestionAnswerTask questionAnswerTask;
    private RetailConfirmTask phoneAnswerTask;
	private static final String TAG = CommonUtils.getClassName(AccountTasks.class);

	@Override
	public final void hideProgress(){
		cancelTask(initTask);
		cancelTask(suggestTask);
		cancelTask(loginTask);
		cancelTask(passwordTask);
		cancelTask(questionsTask);
		cancelTask(questionAnswerTask);
		cancelTask(phoneAnswerTask);
		initTask = null;
	}
	public final void fetchSuggestions(){
		cancelTask(suggestTask);
		suggestTask = new LoginSuggestionsTask(this, initTask, getConfig());
		suggestTask.execute();
	}

	public final void validateLogin(){
        cancelTask(loginTask);
        loginTask = new LoginValidationTask(this, initTask, getConfig());
        loginTask.execute();

	}
	public final void validatePassword(){
		cancelTask(passwordTask);
		passwordTask = new PasswordValidationTask(this, initTask, getConfig());
		passwordTask.execute();
	}

	public final void fetchQuestions() {
		cancelTask(questionsTask);
        questionsTask = new HintQuestionsTask(this, initTask, getConfig());
        questionsTask.execute();
	}

    /**
     * Picks the task by the stored recovery type, so the fragment must save the type and the
     * answer before calling this.
     */
    public final void validateRecoveryAnswer() {
        if (RegistrationPrefs.isQuestionRecovery(prefs)) {
            cancelTask(questionAnswerTask);
            questionAnswerTask = new QuestionAnswerTask(this, initTask, getConfig());
            questionAnswerTask.execute();
        } else {
            cancelTask(phoneAnswerTask);
            phoneAnswerTask = new RetailConfirmTask(this, initTask, getConfig());
            phoneAnswerTask.execute();
        }
    }

    /**
     * Returns null when no target is set, and the cast throws ClassCastException if the target is
     * another fragment type.
     */
    @Override
	public final Object getCallback(){
		return (AccountFragment) getTargetFragment();
	}
}
