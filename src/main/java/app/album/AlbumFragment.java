package app.album;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;
import org.evriria.secret.photo.album.ui.AlbumActivity;
import org.evriria.secret.photo.album.ui.GalleryActivity;

/**
 * 专辑列表的类
 */
public final class AlbumFragment extends BaseFragment<AlbumListener, AlbumHost> implements AlbumListener, View.OnClickListener, ActionDialogFragment.Callback {

	public final static int defaultIndex = 0;

	public RecyclerView recyclerView;

	public AlbumAdapter adapter;

	/**
	 * Backing list given to AlbumAdapter in initData. It is cleared and refilled in place, so the
	 * adapter always holds this same instance.
	 */
	public List<Album> albums;

	/**
	 * Set in initView and used both by onRefresh and as the album action dialog.
	 */
	public ActionDialogFragment bannerHelper;

	public AlbumFragment() {
		super();
		albums = new ArrayList<>();
	}

	@Override
	public void onRefresh() {
		// onRefresh does nothing if it arrives before initView has created the helper.
		if(bannerHelper != null) {
			bannerHelper.m0(false, false);
		}
	}

	@Override
	public void N() {
		// 标记父类回调已执行
		H = true;
		// The host's load task is cancelled before AlbumHolder.albums is cleared, so the clear is
		// the last change made here.
		AlbumHost host = (AlbumHost) presenter2;
		host.loadTask.cancel(true);
		a.b.a.c.b().l(host);
		AlbumHolder.albums.clear();
	}

	@Override
	public void S() {
		H = true;

	}

	@Override
	public void U() {
		H = true;
	}

	@Override
	public void initView(View root) {
		i.l.b.d.e(root, "root");
		View view = root.findViewById(R.id.album_recycler_view);
		i.l.b.d.d(view, "root.findViewById(R.id.album_recycler_view)");
		recyclerView = (RecyclerView) view;
		// Two columns.
		recyclerView.setLayoutManager(new GridLayoutManager(g(), 2));
		root.findViewById(R.id.fa_btn).setOnClickListener(this);
		View bannerView = root.findViewById(R.id.bannerContainer);
		i.l.b.d.d(bannerView, "root.findViewById(R.id.bannerContainer)");
		ViewGroup adContainer = (ViewGroup) bannerView;
		bannerHelper = new ActionDialogFragment(this);
	}

	@Override
	public int getLayoutId() {
		return 2131427391;
	}

	@Override
	public void onError(int position, String albumName, String dir) {
		i.l.b.d.e(albumName, "albumName");
		i.l.b.d.e(dir, "dir");
		// position must index into albums, or get throws. The entry is changed in place, not
		// replaced.
		Album album = albums.get(position);
		album.dirPath = dir;
		album.name = albumName;
		RecyclerView.g_2 mPrivateAlbumAdapter = this.adapter;
		if (mPrivateAlbumAdapter != null) {
			mPrivateAlbumAdapter.a_5.c(position, 1, Integer.valueOf(position));
		} else {
			// The adapter exists only after initData; without it this path ends in an exception.
			i.l.b.d.j("mPrivateAlbumAdapter");
			throw null;
		}
	}

	@Override
	public void onAlbumAdded(Album data) {
		i.l.b.d.e(data, "data");
		BaseRecyclerAdapter mPrivateAlbumAdapter = this.adapter;
		if (mPrivateAlbumAdapter == null) {
			i.l.b.d.j("mPrivateAlbumAdapter");
			throw null;
		}
		// The insert index is the list size read before the add, so the new album goes at the end.
		mPrivateAlbumAdapter.addItem(albums.size(), data);
		// 延迟滚动到新加入的专辑
		Y.postDelayed(new Runnable() {

			@Override
			public final void run() {
				AlbumFragment fragment = AlbumFragment.this;
				RecyclerView localRecyclerView = fragment.recyclerView;
				if (localRecyclerView == null) {
					i.l.b.d.j("mRecyclerView");
					throw null;
				}
				// albums.size() is read when the runnable runs, 200 ms after posting, not when it
				// is posted.
				localRecyclerView.smoothScrollToPosition(fragment.albums.size());
			}
		}, 200L);
	}

	@Override
	public void onFoldersLoaded(List<Album> data) {
		i.l.b.d.e(data, "data");
		// Refills the same list the adapter was built with, then reports a full change. Empty data
		// leaves an empty grid.
		this.albums.clear();
		this.albums.addAll(data);
		RecyclerView.g_2 adapter = this.adapter;
		if (adapter != null) {
			adapter.a_5.b();
		} else {
			i.l.b.d.j("mPrivateAlbumAdapter");
			throw null;
		}
	}

	@Override
	public MvpPresenter createPresenter() {
		return new AlbumHost();
	}

	@Override
	public void initData() {
		// Runs from the base view creation after initView, so recyclerView is already set here.
		final AlbumFragment fragment = this;
		AlbumHost host = (AlbumHost) fragment.presenter2;
		host.initialize();
		g.k.a.d context = g();
		i.l.b.d.c(context);
		i.l.b.d.d(context, "activity!!");
		// The adapter is given fragment.albums itself, not a copy.
		fragment.adapter = new AlbumAdapter(context, 2131427400, fragment.albums);
		// Both recyclerView and the new adapter must exist; if either is missing, initData ends in
		// an exception.
		RecyclerView localRecyclerView = fragment.recyclerView;
		if (localRecyclerView != null) {
			AlbumAdapter localAdapter = fragment.adapter;
			if (localAdapter != null) {
				localRecyclerView.setAdapter(localAdapter);
				localAdapter = fragment.adapter;
				if (localAdapter != null) {
					localAdapter.itemEventListener = new ItemEventListener() {

						@Override
						public boolean onItemLongClick(int position, ItemViewHolder holder) {
							i.l.b.d.e(holder, "holder");
							g.g.b.g_2.T(holder);
							return false;
						}

						@Override
						public void onItemClick(int position, ItemViewHolder holder) {
							i.l.b.d.e(holder, "holder");
							g.k.a.d activity = fragment.g();
							i.l.b.d.c(activity);
							i.l.b.d.d(activity, "activity!!");
							String name = fragment.albums.get(position).name;
							i.l.b.d.c(name);
							String dirPath = fragment.albums.get(position).dirPath;
							i.l.b.d.c(dirPath);
							ArrayList<ThumbnailBean> thumbnails = fragment.albums.get(position).thumbnails;
							// The gallery gets a copy of the album's thumbnails, so it cannot
							// change the album's own list. A null list is passed as null. The host
							// records the clicked position afterwards.
							GalleryActivity.start(activity, name, dirPath, thumbnails != null ? new ArrayList<>(thumbnails) : null);
							((AlbumHost) fragment.presenter2).clickedPosition = position;
						}
					};
					localAdapter.onItemClickListener = new AlbumAdapter.OnItemClickListener() {

						@Override
						public void onItemClick(int position) {
							((AlbumHost) fragment.presenter2).selectedPosition = position;
							// The position is stored in the host before any dialog shows. The
							// first and second choices pass no position of their own.
							g.k.a.d activity = fragment.g();
							// No dialog is shown when there is no activity, no manager or no
							// helper.
							if (activity != null) {
								g.k.a.i_2 manager = activity.F();
								if (manager != null) {
									ActionDialogFragment dialogFragment = fragment.bannerHelper;
									if (dialogFragment != null) {
										// 以 AlbumActivity 的类名为 tag 显示对话框
										String simpleName = AlbumActivity.class.getSimpleName();
										dialogFragment.h0 = false;
										dialogFragment.i0 = true;
										g.k.a.a_2 transaction = new g.k.a.a_2((g.k.a.j_2) manager);
										transaction.e(0, dialogFragment, simpleName, 1);
										transaction.i(false);
									}
								}
							}
						}

					};
					// Both branches end in scanAlbums through withStoragePermission. Without the
					// permissions, the prompt must be accepted first.
					if (PermissionChecker.checkPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")) {
						((AlbumHost) fragment.presenter2).withStoragePermission(fragment.g(), new Runnable() {

							@Override
							public final void run() {
								((AlbumHost) fragment.presenter2).scanAlbums();
							}
						});
						return;
					} else {
						g.k.a.d dialogContext = g();
						i.l.b.d.c(dialogContext);
						g.b.c.g_2.a_2 builder = new g.b.c.g_2.a_2(dialogContext);
						builder.b(2131558569);
						// Only the positive button goes on to the permission request; the negative
						// button just dismisses.
						builder.d(2131558550, new DialogInterface.OnClickListener() {

							@Override
							public final void onClick(DialogInterface dialogInterface, int which) {
								dialogInterface.dismiss();
								((AlbumHost) fragment.presenter2).withStoragePermission(fragment.g(), new Runnable() {

									@Override
									public final void run() {
										((AlbumHost) fragment.presenter2).scanAlbums();
									}
								});
							}
						});
						builder.c(2131558567, DismissListener.INSTANCE);
						builder.a().show();
						return;
					}
				} else {
					i.l.b.d.j("mPrivateAlbumAdapter");
					throw null;
				}
			} else {
				i.l.b.d.j("mPrivateAlbumAdapter");
				throw null;
			}
		} else {
			i.l.b.d.j("mRecyclerView");
			throw null;
		}
	}

	@Override
	public void onItemRemoved(int position) {
		// position must still be valid in the adapter.
		BaseRecyclerAdapter mPrivateAlbumAdapter = this.adapter;
		if (mPrivateAlbumAdapter != null) {
			mPrivateAlbumAdapter.removeItem(position);
		} else {
			i.l.b.d.j("mPrivateAlbumAdapter");
			throw null;
		}
	}

	@Override
	public void J(int requestCode, int resultCode, Intent data) {
		AlbumHost host = (AlbumHost) presenter2;
		g.k.a.d activity = g();
		i.l.b.d.c(activity);
		i.l.b.d.d(activity, "activity!!");
		// Only the request and result codes reach the host; the result Intent is not passed on.
		host.handleActivityResult(activity, requestCode, resultCode);
	}

	@Override
	public void onClick(View view) {
		// A null view gives a null id, and nothing happens. Only the fa_btn click is handled.
		Integer id = view != null ? Integer.valueOf(view.getId()) : null;
		if (id != null && id.intValue() == R.id.fa_btn) {
			// Same flow as in initData but ends in addAlbum. With the permissions granted it goes
			// straight on; otherwise a prompt asks first.
			if (PermissionChecker.checkPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")) {
				((AlbumHost) presenter2).withStoragePermission(g(), new Runnable() {

					@Override
					public final void run() {
						AlbumHost host = (AlbumHost) presenter2;
						// The activity is read when the runnable runs, not when it is created.
						g.k.a.d activity = g();
						i.l.b.d.c(activity);
						i.l.b.d.d(activity, "activity!!");
						host.addAlbum(activity);
					}
				});
				return;
			}
			g.k.a.d activity = g();
			i.l.b.d.c(activity);
			g.b.c.g_2.a_2 builder = new g.b.c.g_2.a_2(activity);
			builder.b(2131558569);
			builder.d(2131558550, new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
					((AlbumHost) presenter2).withStoragePermission(g(), new Runnable() {

						@Override
						public final void run() {
							AlbumHost host = (AlbumHost) presenter2;
							g.k.a.d activity = g();
							i.l.b.d.c(activity);
							i.l.b.d.d(activity, "activity!!");
							host.addAlbum(activity);
						}
					});
				}
			});
			builder.c(2131558567, DismissOnClickListener.INSTANCE);
			builder.a().show();
		}
	}

	/**
	 * Called by the base teardown after the presenter's view is unbound; there is nothing to
	 * release here.
	 */
	@Override
	public void initViews() {
	}

	@Override
	public void O() {
		super.O();

	}

	/**
	 * Acts on the album whose position the item click stored in the host.
	 */
	@Override
	public void onFirstChoice(g.b.c.r dialog) {
		i.l.b.d.e(dialog, "dialog");
		dialog.l0();
		AlbumHost host = (AlbumHost) presenter2;
		g.k.a.d activity = g();
		i.l.b.d.c(activity);
		i.l.b.d.d(activity, "activity!!");
		host.hideAlbum(activity);
	}

	/**
	 * Removes the album whose position the item click stored in the host.
	 */
	@Override
	public void onSecondChoice(g.b.c.r dialog) {
		i.l.b.d.e(dialog, "dialog");
		dialog.l0();
		AlbumHost host = (AlbumHost) presenter2;
		g.k.a.d activity = g();
		i.l.b.d.c(activity);
		i.l.b.d.d(activity, "activity!!");
		host.removeAlbum(activity);
	}
}
