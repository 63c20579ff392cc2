/*
 * Contract for reading downloads by id, key, query, status or id list. Each result comes back in
 * an ObservableWrapper, and the pair lookup pairs each key with a DownloadError. withListener and
 * withSettings return a DownloadRepository set up with a listener or a presenter. HOLDER exposes
 * the one DownloadRepositoryHolder, which is created in a static initializer.
 */
package app.download.queue;

import java.util.List;

import model.Download;
import model.DownloadError;
import model.DownloadKey;
import model.DownloadListener;
import model.ProductListPresenter;
import query.DownloadQuery;
import runtime.Pair2;

public interface DownloadRepository {
   DownloadRepositoryHolder HOLDER = DownloadRepositoryHolder.INSTANCE;

   ObservableWrapper<Download> findDownload(int id, DownloadKey key, boolean flag);

   ObservableWrapper<Download> getDownload(int id);

   ObservableWrapper<Download> getDownloadWithQuery(int id, DownloadQuery query);

   ObservableWrapper<List<Pair2<DownloadKey, DownloadError>>> getDownloadPairs(List<? extends DownloadKey> keys);

   ObservableWrapper<List<Download>> getDownloadsByIds(List<Integer> ids);

   ObservableWrapper<List<Download>> getDownloadsForIds(List<Integer> ids);

   ObservableWrapper<List<Download>> getDownloadsByStatus(int status);

   DownloadRepository withListener(DownloadListener listener);

   DownloadRepository withSettings(ProductListPresenter presenter);

   /**
    * Holder with no members; its private constructor keeps INSTANCE as the only object of the
    * class.
    */
   public static final class DownloadRepositoryHolder {
      static final DownloadRepositoryHolder INSTANCE;

      static {
         DownloadRepositoryHolder holder = new DownloadRepositoryHolder();
         INSTANCE = holder;
      }

      private DownloadRepositoryHolder() {
      }
   }
}
