/*
 * Controls the bookmark-list screen: a sliding editor for creating or editing a list and a dialog
 * for adding a place to lists. Click, text and slide listeners are separate classes that hold this
 * panel and reach its package-private fields. showEditor fills the form and calls closePane.
 * Saving and cancelEditing call openPane to leave the editor. The image comes from a camera or
 * gallery picker, and its result must be passed on by the activity through onActivityResult.
 */
package ru.yandex.yandexcity.bookmarks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;

import java.io.File;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.gui.SlidingPanelLayout;
import ru.yandex.yandexcity.gui.PanelSlideListener;
import ru.yandex.yandexcity.gui.bookmark.BookmarkGroupDialog;
import ru.yandex.yandexcity.presenters.AppComponent;

public class BookmarkListPanel {
	/**
	 * Shared by the add dialog and its confirm handler, which reads the lists the user ticked from
	 * it.
	 */
	BookmarkListAdapter listAdapter;
	AppComponent presenter;
	Activity activity;

	SlidingPanelLayout slidingPanel;
	TextView saveButton;

	private TextView titleView;
	EditText titleEdit;
	EditText descriptionEdit;
	View imageContainer;
	ImageView imageView;
	/**
	 * Set only when a picked image decodes, and cleared by the remove-image button. The save
	 * handler reads it.
	 */
	boolean hasImage = false;

	private View root;
	private View createButton;
	private View createListButton;
	private View clearImageButton;

	private Rect imageBounds;

	View overlay;
	/**
	 * Rebuilt on each addPlaceToList call and set to null once dismissed.
	 */
	AlertDialog addDialog;

	/**
	 * These listeners are built during field initialisation, before the constructor body runs, so
	 * they exist when the constructor attaches them.
	 */
	private View.OnClickListener createDialogListener = new OpenCreateDialogClickListener(this);
	private View.OnClickListener createListListener = new CreateListClickListener(this);
	private View.OnClickListener clearImageListener = new ClearImageClickListener(this);
	private View.OnClickListener saveListener = new SaveListClickListener(this);
	private final TextWatcher titleWatcher = new TitleWatcher(this);
	private PanelSlideListener panelListener = new PanelListener(this);

	private PlaceInfo editedList;

	/**
	 * Request codes given to the image pickers and checked in onActivityResult to tell camera
	 * results from gallery results.
	 */
	public static int CAMERA_REQUEST_CODE = 315;
	public static int GALLERY_REQUEST_CODE = 316;

	/**
	 * Passed to showEditor only when the editor is opened from the add dialog. editList uses
	 * panelListener instead.
	 */
	PanelSlideListener addPanelListener = new AddDialogPanelListener(this);

	/**
	 * Expects the activity's layout to contain the list panel root and every child view looked up
	 * here. Save starts disabled.
	 */
	public BookmarkListPanel(Activity activity,  AppComponent presenter) {
		this.presenter = presenter;
		this.activity = activity;
		root = activity.findViewById(R.id.bookmark_list_panel_root);
		slidingPanel = (SlidingPanelLayout) root.findViewById(R.id.list_view_edit_sliding_panel);
		overlay = root.findViewById(R.id.overlay);
		titleView = (TextView) root.findViewById(R.id.title);
		saveButton = (TextView) root.findViewById(R.id.save);
		saveButton.setOnClickListener(saveListener);
		saveButton.setEnabled(false);
		listAdapter = new BookmarkListAdapter(activity, presenter);
		titleEdit = (EditText) root.findViewById(R.id.title_edit);
		titleEdit.addTextChangedListener(titleWatcher);
		descriptionEdit = (EditText) root.findViewById(R.id.description_edit);
		imageContainer = root.findViewById(R.id.image_container);
		createButton = root.findViewById(R.id.screen_camera_button);
		createButton.setOnClickListener(createDialogListener);
		createListButton = root.findViewById(R.id.import_list_button);
		createListButton.setOnClickListener(createListListener);
		clearImageButton = root.findViewById(R.id.remove_image_button);
		clearImageButton.setOnClickListener(clearImageListener);
		imageView = (ImageView) root.findViewById(R.id.image);

		imageBounds = activity.getResources().getDrawable(R.drawable.place_simple_photo_background_small).getBounds();
	}

	public void editList(PlaceInfo toEdit) {
		showEditor(toEdit, panelListener);
	}

	/**
	 * The list passed in is stored as the save button's tag, and the save handler reads it back:
	 * null means a new list. Soft input is set to adjust nothing while the editor is open, and
	 * cancelEditing sets it back to resize.
	 */
	final void showEditor(PlaceInfo toEdit, PanelSlideListener listener) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		this.editedList = toEdit;
		slidingPanel.setPanelListener(listener);
		slidingPanel.closePane();
		titleEdit.clearFocus();
		descriptionEdit.clearFocus();
		saveButton.setTag(toEdit);

		if (toEdit != null) {
			titleEdit.setText(toEdit.getTitle());
			descriptionEdit.setText(toEdit.getDescription());
			Bitmap bitmap = toEdit.getBitmap();
			if (bitmap != null) {
				imageContainer.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(bitmap);
			} else {
				imageContainer.setVisibility(View.GONE);
				imageView.setImageDrawable(null);
			}

			titleView.setText(R.string.edit_list_title);
			saveButton.setText(R.string.edit_list_save_title);
			Analytics.INSTANCE.logEvent("edit-list-view.appear");
		} else {
			imageContainer.setVisibility(View.GONE);
			imageView.setImageDrawable(null);
			titleEdit.setText("");
			descriptionEdit.setText("");

			titleView.setText(R.string.add_list_title);
			saveButton.setText(R.string.add_list_save_title);
			Analytics.INSTANCE.logEvent("add-list-view.appear");
		}
	}

	void updateLists(List items) {
		presenter.getBookmarkManager().addBookmarks(items);
	}

	/**
	 * Anonymous users bookmarking a new place get a login prompt first. After a successful login
	 * the auth callback calls this method again, and the else branch then runs. A logged-in user,
	 * or a place that is already bookmarked, goes straight to the dialog.
	 */
	public void addPlaceToList(final GeoObject object) {
		if (!AuthManager.isLoggedIn(activity) && !presenter.getBookmarkManager().containsBookmark(object)) {
			BookmarkGroupDialog dialog = new BookmarkGroupDialog();
			dialog.setConfirmListener(new AddPlaceClickListener(this, object));
			dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "bookmark_add_auth_dialog");
		} else {
			Analytics.INSTANCE.logEvent("add-place-to-list-view.appear");
			addDialog = new AlertDialog.Builder(activity).create();
			View view = View.inflate(activity, R.layout.layout_bookmark_list, null);
			ListView listView = (ListView) view.findViewById(R.id.list_list);
			// The object is set before the adapter is attached and reloaded, so the first binding
			// already knows which place is being added and whether it is bookmarked.
			listAdapter.setObject(object);
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new ListItemClickListener(this, object));

			View createListButton = view.findViewById(R.id.create_list_button);
			createListButton.setOnClickListener(new OpenCreateListClickListener(this));

			View okButton = view.findViewById(R.id.bookmark_ok_button);
			okButton.setOnClickListener(new ConfirmAddClickListener(this, object));

			View cancelButton = view.findViewById(R.id.bookmark_cancel_button);
			cancelButton.setOnClickListener(new CancelAddClickListener(this));

			addDialog.setView(view);
			addDialog.setCancelable(true);
			addDialog.setOnCancelListener(new AddDialogCancelListener(this));
			addDialog.show();
		}
	}

	/**
	 * Only a dialog that is currently showing is dismissed and forgotten. A dialog hidden by the
	 * slide listener is left in place.
	 */
	final void dismissAddDialog() {
		if (addDialog != null && addDialog.isShowing()) {
			addDialog.dismiss();
			addDialog = null;
		}
	}

	/**
	 * Returns true only when the editor was open and has now been closed, so a caller such as a
	 * back handler can treat the event as used. editedList tells an edit from a create in the
	 * analytics event.
	 */
	public boolean cancelEditing() {
		if (slidingPanel.isExpanded()) {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			slidingPanel.openPane();
			if (editedList != null) {
				editedList = null;
				Analytics.INSTANCE.logEvent("edit-list-view.cancel-edit-list");
			} else {
				Analytics.INSTANCE.logEvent("add-list-view.cancel-create-list");
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Asks whether the image should come from the camera or the gallery. Each choice starts its
	 * picker and dismisses this dialog.
	 */
	final void showCreateDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = View.inflate(activity, R.layout.dialog_confirm_camera_or_gallery, null);
		view.findViewById(R.id.camera).setOnClickListener(new ConfirmYesClickListener(this, dialog));
		view.findViewById(R.id.gallery).setOnClickListener(new ConfirmNoClickListener(this, dialog));
		dialog.setView(view);
		dialog.setCancelable(true);
		dialog.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Bitmap bitmap = null;
		if (resultCode == Activity.RESULT_OK) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, so a 4000x3000 photo becomes 1000x750,
			// one sixteenth of the pixels.
			options.inSampleSize = 4;
			options.inJustDecodeBounds = false;
			String filePath = null;
			if (requestCode == CAMERA_REQUEST_CODE) {
				// The camera result is read from a fixed file in external storage instead of from
				// the intent.
				File cameraFile = new File(Environment.getExternalStorageDirectory() + "/temporary_file");
				if (cameraFile.exists() && cameraFile.isFile()) {
					filePath = cameraFile.getAbsolutePath();
				}
			} else if (requestCode == GALLERY_REQUEST_CODE) {
				Uri selectedImage = data.getData();
				filePath = getImagePath(selectedImage);
			}

			if (filePath != null) {
				try {
					// When nothing decodes, bitmap stays null and the current image and hasImage
					// are left as they were.
					bitmap =  BitmapFactory.decodeFile(filePath, options);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (bitmap != null) {
					hasImage = true;
					imageContainer.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Turns a gallery content URI into a file path through the MediaStore DATA column. It returns
	 * null if the query returns no cursor, the column is missing or there is no row.
	 */
	private String getImagePath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}
}
