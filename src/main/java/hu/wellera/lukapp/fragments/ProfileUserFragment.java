/*
 * Shows the account name and email and exposes the profile buttons as three PublishSubjects that a
 * host subscribes to; the fragment itself performs no sign-out, delete or password change. Because
 * a PublishSubject does not replay, a host only sees clicks made after it subscribes. The password
 * section appears only when the database service reports isOurAccount.
 */
package hu.wellera.lukapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.wellera.lukapp.R;
import hu.wellera.lukapp.util.StringUtils;

import io.reactivex.subjects.PublishSubject;

public class ProfileUserFragment extends BaseFragment {

	@BindView(R.id.profile_sign_out_button)
	View signOutButton;

	@BindView(R.id.profile_delete_button)
	View deleteButton;

	@BindView(R.id.profile_change_password_button)
	View changePasswordButton;

	@BindView(R.id.profile_user_logout)
	View signOut;

	@BindView(R.id.profile_user_change_password)
	View changePasswordContainer;

	@BindView(R.id.password_points)
	View password_points;

	@BindView(R.id.profile_user_delete)
	View delete;

	@BindView(R.id.profile_user_account)
	TextView account;

	@BindView(R.id.profile_user_email)
	TextView email;

	@BindView(R.id.profile_user_password)
	TextView password;

	@BindView(R.id.profile_user_repassword)
	TextView repassword;

	/**
	 * Sign-out and delete each have two views feeding the same subject, so a subscriber can tell
	 * the pair apart only from the emitted View.
	 */
	private PublishSubject<View> signOutObservable = PublishSubject.create();
	private PublishSubject<View> deleteObservable = PublishSubject.create();
	private PublishSubject<ChangePasswordEvent> changeObservable = PublishSubject.create();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View layoutView = inflater.inflate(R.layout.profile_user_fragment, container, false);
		ButterKnife.bind(this, layoutView);

		signOutButton.setOnClickListener(v -> signOutObservable.onNext(v));
		deleteButton.setOnClickListener(v -> deleteObservable.onNext(v));

		signOut.setOnClickListener(v -> signOutObservable.onNext(v));
		delete.setOnClickListener(v -> deleteObservable.onNext(v));

		// A new ChangePasswordEvent is built per click, taking the two password fields as they are
		// at that moment.
		changePasswordButton.setOnClickListener(v -> changeObservable.onNext(new ChangePasswordEvent()));

		account.setText(getString(R.string.logout_account, getFirebaseDatabaseService().getAccountName()));
		email.setText(getString(R.string.email_address, getFirebaseDatabaseService().getEmail()));

		changePasswordContainer.setVisibility(getFirebaseDatabaseService().isOurAccount() ? View.VISIBLE : View.GONE);
		// The change-password container and password_points use the same isOurAccount check, so
		// they are shown or hidden together.
		password_points.setVisibility(getFirebaseDatabaseService().isOurAccount() ? View.VISIBLE : View.GONE);

		return layoutView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public PublishSubject<View> getSignOutObservable() {
		return signOutObservable;
	}

	public PublishSubject<View> getDeleteObservable() {
		return deleteObservable;
	}

	public PublishSubject<ChangePasswordEvent> getChangeObservable() {
		return changeObservable;
	}

	@Override
	public void showHelp() {
	}

	/**
	 * Non-static inner class so its constructor can read and clear the enclosing fragment's
	 * password fields; the private constructor means only the fragment creates events.
	 */
	public class ChangePasswordEvent {
		private final CharSequence password;
		private final CharSequence repassword;

		private ChangePasswordEvent() {
			password = ProfileUserFragment.this.password.getText();
			repassword = ProfileUserFragment.this.repassword.getText();

			// Fields are cleared only when both checks pass, and only after their text has been
			// read; on a mismatch or an empty field the input stays for correction, and the event
			// is still emitted for the subscriber to check.
			if (arePasswordsNotEmpty() && arePasswordsSame()) {
				ProfileUserFragment.this.password.setText("");
				ProfileUserFragment.this.repassword.setText("");
			}
		}

		public boolean arePasswordsNotEmpty() {
			return StringUtils.isNoneEmpty(password, repassword);
		}

		public boolean arePasswordsSame() {
			return StringUtils.equals(password, repassword);
		}

		public CharSequence getPassword() {
			return password;
		}
	}
}
