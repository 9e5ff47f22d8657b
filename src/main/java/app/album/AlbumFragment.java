/*
 * Shows albums as a two-column grid and hands album actions to an AlbumHost presenter, which
 * answers through the AlbumListener callbacks here. BaseFragment creates the presenter and then
 * calls initView, which finds the grid and builds the action dialog, and then initData, which
 * builds the adapter, wires item taps and starts an album scan once storage permission is granted.
 * A gallery tap opens GalleryActivity for that album, while the adapter's own item listener stores
 * selectedPosition on the host and shows the action dialog, whose first choice calls renameAlbum
 * and second calls removeAlbum. The same albums list is passed to the adapter, and the callbacks
 * change it before notifying the adapter.
 */
package app.album;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.ui.adapter.AlbumAdapter;
import app.gallery.dialog.ActionDialogFragment;
import app.gallery.album.task.AlbumHost;
import app.gallery.album.listener.AlbumListener;
import app.base.AlbumHolder;
import app.base.BaseFragment;
import app.model.Album;

import app.mvp.MvpPresenter;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ItemEventListener;
import app.ui.adapter.ItemViewHolder;
import framework.util.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;
import kotlin.jvm.internal.Intrinsics;
import org.evriria.secret.photo.album.ui.GalleryActivity;

/**
 * 专辑列表的类
 */
public final class AlbumFragment extends BaseFragment<AlbumListener, AlbumHost> implements AlbumListener, View.OnClickListener, ActionDialogFragment.Callback {

	public final static int defaultIndex = 0;

	public RecyclerView recyclerView;

	public AlbumAdapter adapter;

	/**
	 * The list given to the adapter in initData; onFoldersLoaded refills it in place, and the
	 * click and change callbacks index it by adapter position.
	 */
	public List<Album> albums;

	/**
	 * Created once in initView and null before that, so onRefresh and the item listener check it
	 * before use.
	 */
	public ActionDialogFragment actionDialog;

	public AlbumFragment() {
		super();
		// Starting with an empty list means the adapter built in initData gets a non-null list
		// before any scan reports.
		albums = new ArrayList<>();
	}

	@Override
	public void onRefresh() {
		// onRefresh does nothing if it arrives before initView has created the dialog.
		if(actionDialog != null) {
			actionDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		// 标记父类回调已执行
		super.onDestroy();
		AlbumHost host = (AlbumHost) presenter;
		// cancel(true) allows a running load to be interrupted; the host is then unregistered from
		// EventBus.
		host.loadTask.cancel(true);
		EventBus.getDefault().unregister(host);
		// AlbumHolder.albums is static, so clearing it here empties it for every other reader in
		// the app as well.
		AlbumHolder.albums.clear();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initView(View root) {
		Intrinsics.checkNotNullParameter(root, "root");
		View view = root.findViewById(R.id.album_recycler_view);
		Intrinsics.checkNotNullExpressionValue(view, "root.findViewById(R.id.album_recycler_view)");
		recyclerView = (RecyclerView) view;
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		// The floating button comes back to onClick, whose final action is adding an album.
		root.findViewById(R.id.fa_btn).setOnClickListener(this);
		View bannerView = root.findViewById(R.id.bannerContainer);
		Intrinsics.checkNotNullExpressionValue(bannerView, "root.findViewById(R.id.bannerContainer)");
		ViewGroup adContainer = (ViewGroup) bannerView;
		// The dialog gets this fragment as its Callback, so its two choices arrive at
		// onFirstChoice and onSecondChoice.
		actionDialog = new ActionDialogFragment(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_album;
	}

	@Override
	public void onAlbumChanged(int position, String albumName, String dir) {
		Intrinsics.checkNotNullParameter(albumName, "albumName");
		Intrinsics.checkNotNullParameter(dir, "dir");
		// position must be a valid index into albums, or get throws before anything is changed.
		Album album = albums.get(position);
		album.dirPath = dir;
		album.name = albumName;
		RecyclerView.Adapter mPrivateAlbumAdapter = this.adapter;
		if (mPrivateAlbumAdapter != null) {
			// Only the one item is redrawn, with the position as payload; for example position 3
			// gives notifyItemRangeChanged(3, 1, 3).
			mPrivateAlbumAdapter.notifyItemRangeChanged(position, 1, Integer.valueOf(position));
		} else {
			// A null adapter means initData has not run yet; this throws instead of updating.
			Intrinsics.throwUninitializedPropertyAccessException("mPrivateAlbumAdapter");
			throw null;
		}
	}

	@Override
	public void onAlbumAdded(Album data) {
		Intrinsics.checkNotNullParameter(data, "data");
		BaseRecyclerAdapter mPrivateAlbumAdapter = this.adapter;
		if (mPrivateAlbumAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mPrivateAlbumAdapter");
			throw null;
		}
		// Inserts at the current end of albums through the adapter's addItem; this method does not
		// add to albums directly.
		mPrivateAlbumAdapter.addItem(albums.size(), data);
		// 延迟滚动到新加入的专辑
		getView().postDelayed(new Runnable() {

			@Override
			public final void run() {
				AlbumFragment fragment = AlbumFragment.this;
				RecyclerView localRecyclerView = fragment.recyclerView;
				if (localRecyclerView == null) {
					Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
					throw null;
				}
				// albums.size() is read when the Runnable runs, 200 ms after the add, not when it
				// was posted.
				localRecyclerView.smoothScrollToPosition(fragment.albums.size());
			}
		}, 200L);
	}

	@Override
	public void onFoldersLoaded(List<Album> data) {
		Intrinsics.checkNotNullParameter(data, "data");
		// The same list object is cleared and refilled, not replaced, because the adapter was
		// built with this list; a full notifyDataSetChanged follows since any row may differ.
		this.albums.clear();
		this.albums.addAll(data);
		RecyclerView.Adapter adapter = this.adapter;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("mPrivateAlbumAdapter");
			throw null;
		}
	}

	@Override
	public MvpPresenter createPresenter() {
		// BaseFragment calls this in onCreateView before initView and initData, so presenter is
		// already set when both of them run.
		return new AlbumHost();
	}

	@Override
	public void initData() {
		final AlbumFragment fragment = this;
		AlbumHost host = (AlbumHost) fragment.presenter;
		host.initialize();
		FragmentActivity context = getActivity();
		Intrinsics.checkNotNull(context);
		Intrinsics.checkNotNullExpressionValue(context, "activity!!");
		// recyclerView must already be set here, which holds because BaseFragment calls initView
		// before initData.
		fragment.adapter = new AlbumAdapter(context, R.layout.item_album, fragment.albums);
		RecyclerView localRecyclerView = fragment.recyclerView;
		if (localRecyclerView != null) {
			AlbumAdapter localAdapter = fragment.adapter;
			if (localAdapter != null) {
				localRecyclerView.setAdapter(localAdapter);
				localAdapter = fragment.adapter;
				if (localAdapter != null) {
					((BaseRecyclerAdapter) localAdapter).listener = new ItemEventListener() {

						@Override
						public boolean onItemLongClick(int position, ItemViewHolder holder) {
							Intrinsics.checkNotNullParameter(holder, "holder");
							// A long press is not used here.
							return false;
						}

						@Override
						public void onItemClick(int position, ItemViewHolder holder) {
							Intrinsics.checkNotNullParameter(holder, "holder");
							FragmentActivity activity = fragment.getActivity();
							Intrinsics.checkNotNull(activity);
							Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
							// name and dirPath must be non-null or the checks throw; thumbnails is
							// copied into a new list, or null is passed when the album has none.
							String name = fragment.albums.get(position).name;
							Intrinsics.checkNotNull(name);
							String dirPath = fragment.albums.get(position).dirPath;
							Intrinsics.checkNotNull(dirPath);
							ArrayList<ThumbnailBean> thumbnails = fragment.albums.get(position).thumbnails;
							// After the gallery starts, the position is stored as clickedPosition
							// on the host.
							GalleryActivity.start(activity, name, dirPath, thumbnails != null ? new ArrayList<>(thumbnails) : null);
							((AlbumHost) fragment.presenter).clickedPosition = position;
						}
					};
					// AlbumAdapter's own listener field, set apart from the BaseRecyclerAdapter
					// listener above; it stores selectedPosition on the host before the dialog
					// shows, so the host has it before either dialog choice calls back.
					localAdapter.listener = new AlbumAdapter.OnItemClickListener() {

						@Override
						public void onItemClick(int position) {
							((AlbumHost) fragment.presenter).selectedPosition = position;
							FragmentActivity activity = fragment.getActivity();
							// No dialog is shown when there is no activity, no manager or no
							// dialog.
							if (activity != null) {
								FragmentManager manager = activity.getSupportFragmentManager();
								if (manager != null) {
									ActionDialogFragment dialogFragment = fragment.actionDialog;
									if (dialogFragment != null) {
										// 以 GalleryActivity 的类名为 tag 显示对话框
										String simpleName = GalleryActivity.class.getSimpleName();
										dialogFragment.show(manager, simpleName);
									}
								}
							}
						}

					};
					// When the three permissions already pass, the host's permission wrapper runs
					// the scan at once; otherwise an explanation dialog comes first and only its
					// positive button goes on to the same wrapper and scan.
					if (PermissionChecker.checkPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")) {
						((AlbumHost) fragment.presenter).withStoragePermission(fragment.getActivity(), new Runnable() {

							@Override
							public final void run() {
								((AlbumHost) fragment.presenter).scanAlbums();
							}
						});
						return;
					} else {
						FragmentActivity dialogContext = getActivity();
						Intrinsics.checkNotNull(dialogContext);
						AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
						builder.setMessage(R.string.permission_message);
						builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public final void onClick(DialogInterface dialogInterface, int which) {
								dialogInterface.dismiss();
								((AlbumHost) fragment.presenter).withStoragePermission(fragment.getActivity(), new Runnable() {

									@Override
									public final void run() {
										((AlbumHost) fragment.presenter).scanAlbums();
									}
								});
							}
						});
						// The negative button only dismisses, so no scan starts on that path.
						builder.setNegativeButton(R.string.permission_cancel, DismissListener.INSTANCE);
						builder.create().show();
						return;
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("mPrivateAlbumAdapter");
					throw null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("mPrivateAlbumAdapter");
				throw null;
			}
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
			throw null;
		}
	}

	@Override
	public void onItemRemoved(int position) {
		BaseRecyclerAdapter mPrivateAlbumAdapter = this.adapter;
		if (mPrivateAlbumAdapter != null) {
			// Removal goes through the adapter; this method does not change albums directly.
			mPrivateAlbumAdapter.removeItem(position);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("mPrivateAlbumAdapter");
			throw null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AlbumHost host = (AlbumHost) presenter;
		FragmentActivity activity = getActivity();
		Intrinsics.checkNotNull(activity);
		Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
		// Only requestCode and resultCode reach the host; the result Intent is not passed on.
		host.handleActivityResult(activity, requestCode, resultCode);
	}

	@Override
	public void onClick(View view) {
		// A null view gives a null id, so nothing happens.
		Integer id = view != null ? Integer.valueOf(view.getId()) : null;
		if (id != null && id.intValue() == R.id.fa_btn) {
			// Same permission pattern as initData, but the action run at the end is host.addAlbum
			// with the current activity.
			if (PermissionChecker.checkPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")) {
				((AlbumHost) presenter).withStoragePermission(getActivity(), new Runnable() {

					@Override
					public final void run() {
						AlbumHost host = (AlbumHost) presenter;
						FragmentActivity activity = getActivity();
						Intrinsics.checkNotNull(activity);
						Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
						host.addAlbum(activity);
					}
				});
				return;
			}
			FragmentActivity activity = getActivity();
			Intrinsics.checkNotNull(activity);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.permission_message);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
					((AlbumHost) presenter).withStoragePermission(getActivity(), new Runnable() {

						@Override
						public final void run() {
							AlbumHost host = (AlbumHost) presenter;
							FragmentActivity activity = getActivity();
							Intrinsics.checkNotNull(activity);
							Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
							host.addAlbum(activity);
						}
					});
				}
			});
			// DismissOnClickListener acts the same as the DismissListener used in initData: it
			// only dismisses.
			builder.setNegativeButton(R.string.permission_cancel, DismissOnClickListener.INSTANCE);
			builder.create().show();
		}
	}

	@Override
	public void onViewDestroyed() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onFirstChoice(AppCompatDialogFragment dialog) {
		Intrinsics.checkNotNullParameter(dialog, "dialog");
		// The action dialog is dismissed first, then renameAlbum gets the current activity, which
		// must be non-null.
		dialog.dismiss();
		AlbumHost host = (AlbumHost) presenter;
		FragmentActivity activity = getActivity();
		Intrinsics.checkNotNull(activity);
		Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
		host.renameAlbum(activity);
	}

	@Override
	public void onSecondChoice(AppCompatDialogFragment dialog) {
		Intrinsics.checkNotNullParameter(dialog, "dialog");
		dialog.dismiss();
		AlbumHost host = (AlbumHost) presenter;
		FragmentActivity activity = getActivity();
		Intrinsics.checkNotNull(activity);
		Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
		// Mirrors onFirstChoice for the second choice, calling removeAlbum instead.
		host.removeAlbum(activity);
	}
}
