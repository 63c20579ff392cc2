/*
 * Maps download request objects to and from rows of the `requests` table, using hand-written SQL
 * strings and bindings by position over a DownloadDatabase. Writes go through three EntityAdapter
 * objects built once in the constructor, each pairing one SQL statement with a bind routine, and
 * every write method wraps its adapter call in a begin/end transaction. Reads acquire a
 * QueryStatement, run it through the database to get a Cursor, look up all eighteen column indexes
 * by name, then copy each row into a fresh DownloadRequest, converting stored integers and text
 * back through the shared Converters instance. Every read closes its cursor and releases its
 * statement in a finally block, so a failure while mapping a row still frees both.
 */
package download.dao

import android.database.Cursor
import app.util.AppUtils
import app.workout.EnumLabels
import download.converter.Converters
import download.db.DownloadDatabase
import download.db.EntityAdapter
import download.db.QueryStatement
import download.db.SharedSQLiteStatement
import download.enums.EnqueueActions
import download.model.DownloadError
import download.model.NetworkType
import download.sqlite.SupportSQLiteStatement

/**
 * Implements RequestStore against the single DownloadDatabase passed in. The adapters and
 * converters held here are created per instance, so all SQL this class runs targets that one
 * database.
 */
class RequestDao(private val __db: DownloadDatabase) : RequestStore {
  /**
   * Runs the INSERT OR ABORT statement. Its bind routine fills placeholders 1 to 18 in the same
   * order as the column list, so adding or moving a column means changing both the SQL text and
   * every bind index together.
   */
  private val __insertAdapterOfDownloadRequest: EntityAdapter<DownloadRequest>
  /**
   * Deletes one row matched by `_id`. Only the request's id is bound, so the other fields of the
   * object passed in do not affect which row is removed.
   */
  private val __deleteAdapterOfDownloadRequest: EntityAdapter<DownloadRequest>

  /**
   * Rewrites every column of the row whose `_id` matches. Its statement has 19 placeholders
   * because the id is bound once as the new value and once more for the WHERE clause.
   */
  private val __updateAdapterOfDownloadRequest: EntityAdapter<DownloadRequest>
  /**
   * One Converters instance, used by both the bind routines and the row-mapping code. It turns
   * headers, status, extras, error, network type and enqueue action into storable text or integers
   * and back.
   */
  private val __converters: Converters = Converters()

  /**
   * Each adapter val must be assigned exactly once in this block before the object is used. The
   * anonymous objects capture __db, so their statements run against the same database as the
   * queries below.
   */
  init {
    this.__insertAdapterOfDownloadRequest = object : EntityAdapter<DownloadRequest>(__db) {
      // OR ABORT makes a constraint conflict fail this statement and back out its own change
      // instead of replacing or skipping the existing row. The error then surfaces through insert.
      public override fun createQuery(): String =
          "INSERT OR ABORT INTO `requests`(`_id`,`_namespace`,`_url`,`_file`,`_group`,`_priority`,`_headers`,`_written_bytes`,`_total_bytes`,`_status`,`_error`,`_network_type`,`_created`,`_tag`,`_enqueue_action`,`_identifier`,`_download_on_enqueue`,`_extras`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders by position. 1 is the id, 2 to 4 are the nullable text fields, and the
      // numeric and converted fields follow up to 18. Headers and extras are always bound as
      // converted text, with no null branch.
      public override fun bind(__stmt: SupportSQLiteStatement, value: DownloadRequest) {
        __stmt.bindLong(1, value.id.toLong())
        // Namespace, url and file may be null, so each gets an explicit bindNull instead of a
        // string. A request with no url is stored with SQL NULL in `_url`.
        if (value.namespace == null) {
          __stmt.bindNull(2)
        } else {
          __stmt.bindString(2, value.namespace)
        }
        if (value.url == null) {
          __stmt.bindNull(3)
        } else {
          __stmt.bindString(3, value.url)
        }
        if (value.file == null) {
          __stmt.bindNull(4)
        } else {
          __stmt.bindString(4, value.file)
        }
        // Group is stored as a plain integer with no conversion, so getByGroup can compare against
        // it directly.
        __stmt.bindLong(5, value.group.toLong())
        // Priority is stored as whatever Int EnumLabels.toComparisonSign returns for it.
        // getByStatus later sorts on this stored Int, not on the in-memory priority.
        val _tmp: Int = EnumLabels.toComparisonSign(value.priority)
        __stmt.bindLong(6, _tmp.toLong())
        // The converter flattens headers into a single string, so the whole collection fits in one
        // text column.
        __stmt.bindString(7, __converters.fromHeaders(value.headers))
        __stmt.bindLong(8, value.writtenBytes)
        __stmt.bindLong(9, value.totalBytes)
        // Status goes through fromStatus before binding. getByStatus binds its filter value
        // through the same function, so stored and queried values are in the same form.
        __stmt.bindLong(10, __converters.fromStatus(value.status).toLong())
        // Error and network type are stored by their numeric code property. Reading them back
        // depends on toError and toNetworkType accepting those same codes.
        __stmt.bindLong(11, value.error.code.toLong())
        __stmt.bindLong(12, value.networkType.code.toLong())
        // The created value is bound as a raw Long. getByStatus uses it as the tie-breaker in its
        // ordering.
        __stmt.bindLong(13, value.created)
        if (value.tag == null) {
          __stmt.bindNull(14)
        } else {
          __stmt.bindString(14, value.tag)
        }
        // The enqueue action is stored as the Int that EnqueueActions.toValue gives for it.
        __stmt.bindLong(15, EnqueueActions.toValue(value.enqueueAction).toLong())
        __stmt.bindLong(16, value.identifier)
        // The Boolean becomes 1 or 0. The read side treats any non-zero value as true, so a stored
        // 2 would also read back as true.
        val _tmp_1: Int = if (value.downloadOnEnqueue) 1 else 0
        __stmt.bindLong(17, _tmp_1.toLong())
        // Extras are turned into text by the converter, like headers, and take the last of the 18
        // placeholders.
        __stmt.bindString(18, __converters.fromExtras(value.extras))
      }
    }
    this.__deleteAdapterOfDownloadRequest = object : EntityAdapter<DownloadRequest>(__db) {
      // Matches on `_id` alone. If no row has that id, the statement changes nothing and SQLite
      // reports no error.
      public override fun createQuery(): String = "DELETE FROM `requests` WHERE `_id` = ?"

      public override fun bind(__stmt: SupportSQLiteStatement, value: DownloadRequest) {
        // The Int id is widened to Long because bindLong is the only integer binder these routines
        // use.
        __stmt.bindLong(1, value.id.toLong())
      }
    }
    this.__updateAdapterOfDownloadRequest = object : EntityAdapter<DownloadRequest>(__db) {
      // With UPDATE OR REPLACE, if the new values would break a uniqueness constraint, SQLite
      // deletes the conflicting rows first and then applies the update. Another row can therefore
      // disappear as a side effect.
      public override fun createQuery(): String = "UPDATE OR REPLACE `requests` SET `_id` = ?,`_namespace` = ?,`_url` = ?,`_file` = ?,`_group` = ?,`_priority` = ?,`_headers` = ?,`_written_bytes` = ?,`_total_bytes` = ?,`_status` = ?,`_error` = ?,`_network_type` = ?,`_created` = ?,`_tag` = ?,`_enqueue_action` = ?,`_identifier` = ?,`_download_on_enqueue` = ?,`_extras` = ? WHERE `_id` = ?"

      // Binds the same 18 values in the same order as the insert routine, then repeats the id at
      // position 19 for the WHERE clause. When the schema changes, keep both bind routines in
      // step.
      public override fun bind(__stmt: SupportSQLiteStatement, value: DownloadRequest) {
        __stmt.bindLong(1, value.id.toLong())
        if (value.namespace == null) {
          __stmt.bindNull(2)
        } else {
          __stmt.bindString(2, value.namespace)
        }
        if (value.url == null) {
          __stmt.bindNull(3)
        } else {
          __stmt.bindString(3, value.url)
        }
        if (value.file == null) {
          __stmt.bindNull(4)
        } else {
          __stmt.bindString(4, value.file)
        }
        __stmt.bindLong(5, value.group.toLong())
        // Priority uses the same EnumLabels.toComparisonSign value as on insert, so an updated row
        // sorts in getByStatus exactly like a newly inserted one.
        val _tmp: Int = EnumLabels.toComparisonSign(value.priority)
        __stmt.bindLong(6, _tmp.toLong())
        __stmt.bindString(7, __converters.fromHeaders(value.headers))
        __stmt.bindLong(8, value.writtenBytes)
        __stmt.bindLong(9, value.totalBytes)
        __stmt.bindLong(10, __converters.fromStatus(value.status).toLong())
        __stmt.bindLong(11, value.error.code.toLong())
        __stmt.bindLong(12, value.networkType.code.toLong())
        __stmt.bindLong(13, value.created)
        if (value.tag == null) {
          __stmt.bindNull(14)
        } else {
          __stmt.bindString(14, value.tag)
        }
        __stmt.bindLong(15, EnqueueActions.toValue(value.enqueueAction).toLong())
        __stmt.bindLong(16, value.identifier)
        val _tmp_1: Int = if (value.downloadOnEnqueue) 1 else 0
        __stmt.bindLong(17, _tmp_1.toLong())
        __stmt.bindString(18, __converters.fromExtras(value.extras))
        // Example: for a request with id 7, positions 1 and 19 both receive 7. The row keeps its
        // id and only the other columns change. If no row has id 7, nothing is updated and no row
        // is created.
        __stmt.bindLong(19, value.id.toLong())
      }
    }
    // The delete-all statement is created but never kept.
    object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM requests"
    }
  }

  /**
   * Returns every row with no ORDER BY, so list order is whatever SQLite yields. An empty table
   * gives an empty list, not null.
   */
  override fun getAll(): List<DownloadRequest> {
    // The 0 is the count of bind arguments, because this query has no placeholders.
    val _statement: QueryStatement = QueryStatement.acquire("SELECT * FROM requests", 0)
    // The null second argument passes no cancellation signal, so the query runs to completion once
    // started.
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      // Indexes are looked up once by column name before the loop, so the column order of SELECT *
      // does not matter. A renamed or dropped column makes getColumnIndexOrThrow throw before any
      // row is read.
      val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
      val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
      val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
      val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
      val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
      val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
      val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
      val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
      val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
      val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
      val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
      val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
      val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
      val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
      val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
      val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
      val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
      val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
      // getCount gives the number of rows in the result, so the list is sized up front and adding
      // each row does not have to grow the backing array.
      val _result: MutableList<DownloadRequest> = ArrayList<DownloadRequest>(_cursor.getCount())
      // moveToNext starts from before the first row. The loop visits each row exactly once and is
      // skipped entirely for an empty result.
      while (_cursor.moveToNext()) {
        val _item: DownloadRequest
        // A new object is made per row and none is reused, so the returned items are distinct
        // instances.
        _item = DownloadRequest()
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        _item.id = _tmpId
        val _tmpNamespace: String? = _cursor.getString(_cursorIndexOfNamespace)
        _item.namespace = _tmpNamespace
        val _tmpUrl: String? = _cursor.getString(_cursorIndexOfUrl)
        _item.url = _tmpUrl
        val _tmpFile: String? = _cursor.getString(_cursorIndexOfFile)
        _item.file = _tmpFile
        val _tmpGroup: Int
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
        _item.group = _tmpGroup
        val _tmpPriority: Int
        val _tmp: Int
        // Priority is read as a raw Int and passed through __converters.toPriority before being
        // set on the item.
        _tmp = _cursor.getInt(_cursorIndexOfPriority)
        _tmpPriority = __converters.toPriority(_tmp)
        _item.priority = _tmpPriority
        val _tmpHeaders: Headers
        val _tmp_1: String
        // The headers text is handed to toHeaders, the Converters counterpart of the fromHeaders
        // call used when binding.
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders)
        _tmpHeaders = __converters.toHeaders(_tmp_1)
        _item.headers = _tmpHeaders
        val _tmpWrittenBytes: Long
        _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
        _item.writtenBytes = _tmpWrittenBytes
        val _tmpTotalBytes: Long
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
        _item.totalBytes = _tmpTotalBytes
        val _tmpStatus: Int
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus)
        // Status is read back through toStatus, paired with the fromStatus used on every write and
        // in getByStatus.
        _tmpStatus = __converters.toStatus(_tmp_2)
        _item.status = _tmpStatus
        val _tmpError: DownloadError
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfError)
        // Error and network type come back from their stored codes through toError and
        // toNetworkType.
        _tmpError = __converters.toError(_tmp_3)
        _item.error = _tmpError
        val _tmpNetworkType: NetworkType
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType)
        _tmpNetworkType = __converters.toNetworkType(_tmp_4)
        _item.networkType = _tmpNetworkType
        val _tmpCreated: Long
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
        _item.created = _tmpCreated
        val _tmpTag: String?
        _tmpTag = _cursor.getString(_cursorIndexOfTag)
        _item.tag = _tmpTag
        val _tmpEnqueueAction: Int
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction)
        _tmpEnqueueAction = __converters.toEnqueueAction(_tmp_5)
        _item.enqueueAction = _tmpEnqueueAction
        val _tmpIdentifier: Long
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
        _item.identifier = _tmpIdentifier
        val _tmpDownloadOnEnqueue: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
        // Example: a stored 1 gives true and 0 gives false, mirroring the 1/0 written by both bind
        // routines.
        _tmpDownloadOnEnqueue = (_tmp_6 != 0)
        _item.downloadOnEnqueue = _tmpDownloadOnEnqueue
        val _tmpExtras: Extras
        val _tmp_7: String
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras)
        // Extras text is rebuilt through toExtras, the counterpart of the fromExtras used in the
        // bind routines.
        _tmpExtras = __converters.toExtras(_tmp_7)
        _item.extras = _tmpExtras
        _result.add(_item)
      }
      // Returned only after every row is copied. The finally block below still runs on this
      // return.
      return _result
    } finally {
      // The cursor is closed before the statement is released, whether the method returns or
      // throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Fetches rows whose id is in the given list. The SQL is assembled on each call because the
   * number of placeholders depends on ids.size.
   */
  override fun getByIds(ids: List<Int?>): List<DownloadRequest> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM requests WHERE _id IN (")
    val _inputSize: Int = ids.size
    // appendPlaceholders is given ids.size. The binding loop below fills exactly that many
    // positions, so the placeholder count written here must equal the list size.
    AppUtils.appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    var _argIndex: Int = 1
    // The argument count 0 + _inputSize equals the list size, because the fixed part of this query
    // has no other placeholders.
    val _statement: QueryStatement = QueryStatement.acquire(_sql, 0 + _inputSize)
    // Example: ids [3, null, 9] binds 3 at position 1, NULL at 2 and 9 at 3. In SQL `_id IN
    // (NULL)` never matches, so only rows 3 and 9 can come back. Duplicate ids do not produce
    // duplicate rows, and results are not sorted to match the list.
    for (_item: Int? in ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindLong(_argIndex, _item.toLong())
      }
      // Positions are 1-based. The index starts at 1 and advances once per list entry, whether the
      // entry is null or not.
      _argIndex++
    }
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      // Same index lookup and row mapping as getAll. Only the WHERE clause differs, so a
      // conversion change must be made in each copy.
      val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
      val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
      val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
      val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
      val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
      val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
      val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
      val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
      val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
      val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
      val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
      val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
      val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
      val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
      val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
      val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
      val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
      val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
      // The capacity comes from the rows actually returned. It can be fewer than ids.size when
      // some ids have no row or are null.
      val _result: MutableList<DownloadRequest> = ArrayList<DownloadRequest>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item_1: DownloadRequest
        _item_1 = DownloadRequest()
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        _item_1.id = _tmpId
        val _tmpNamespace: String?
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
        _item_1.namespace = _tmpNamespace
        val _tmpUrl: String?
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        _item_1.url = _tmpUrl
        val _tmpFile: String?
        _tmpFile = _cursor.getString(_cursorIndexOfFile)
        _item_1.file = _tmpFile
        val _tmpGroup: Int
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
        _item_1.group = _tmpGroup
        val _tmpPriority: Int
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfPriority)
        _tmpPriority = __converters.toPriority(_tmp)
        _item_1.priority = _tmpPriority
        val _tmpHeaders: Headers
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders)
        _tmpHeaders = __converters.toHeaders(_tmp_1)
        _item_1.headers = _tmpHeaders
        val _tmpWrittenBytes: Long
        _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
        _item_1.writtenBytes = _tmpWrittenBytes
        val _tmpTotalBytes: Long
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
        _item_1.totalBytes = _tmpTotalBytes
        val _tmpStatus: Int
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus)
        _tmpStatus = __converters.toStatus(_tmp_2)
        _item_1.status = _tmpStatus
        val _tmpError: DownloadError
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfError)
        _tmpError = __converters.toError(_tmp_3)
        _item_1.error = _tmpError
        val _tmpNetworkType: NetworkType
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType)
        _tmpNetworkType = __converters.toNetworkType(_tmp_4)
        _item_1.networkType = _tmpNetworkType
        val _tmpCreated: Long
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
        _item_1.created = _tmpCreated
        val _tmpTag: String?
        _tmpTag = _cursor.getString(_cursorIndexOfTag)
        _item_1.tag = _tmpTag
        val _tmpEnqueueAction: Int
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction)
        _tmpEnqueueAction = __converters.toEnqueueAction(_tmp_5)
        _item_1.enqueueAction = _tmpEnqueueAction
        val _tmpIdentifier: Long
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
        _item_1.identifier = _tmpIdentifier
        val _tmpDownloadOnEnqueue: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
        _tmpDownloadOnEnqueue = (_tmp_6 != 0)
        _item_1.downloadOnEnqueue = _tmpDownloadOnEnqueue
        val _tmpExtras: Extras
        val _tmp_7: String
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras)
        _tmpExtras = __converters.toExtras(_tmp_7)
        _item_1.extras = _tmpExtras
        _result.add(_item_1)
      }
      // When no listed id exists in the table, the loop never runs and this list is empty.
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the row with this id, or null when none exists. Only the first row of the cursor is
   * read.
   */
  override fun getById(id: Int): DownloadRequest? {
    val _statement: QueryStatement = QueryStatement.acquire("SELECT * FROM requests WHERE _id = ?", 1)
    var _argIndex: Int = 1
    // The single placeholder is position 1. The id is widened to Long for bindLong.
    _statement.bindLong(_argIndex, id.toLong())
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
      val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
      val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
      val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
      val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
      val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
      val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
      val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
      val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
      val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
      val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
      val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
      val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
      val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
      val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
      val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
      val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
      val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
      val _result: DownloadRequest?
      if (_cursor.moveToFirst()) {
        // Here all eighteen fields are read into locals first and the object is created
        // afterwards. The outcome is the same as in the list queries, which set each field as they
        // read it.
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpNamespace: String?
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
        val _tmpUrl: String?
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        val _tmpFile: String?
        _tmpFile = _cursor.getString(_cursorIndexOfFile)
        val _tmpGroup: Int
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
        val _tmpPriority: Int
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfPriority)
        // Priority, headers, status, error, network type, enqueue action and extras pass through
        // the same converter calls as in getAll, so all lookups return identically built objects.
        _tmpPriority = __converters.toPriority(_tmp)
        val _tmpHeaders: Headers
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders)
        _tmpHeaders = __converters.toHeaders(_tmp_1)
        val _tmpWrittenBytes: Long
        _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
        val _tmpTotalBytes: Long
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
        val _tmpStatus: Int
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus)
        _tmpStatus = __converters.toStatus(_tmp_2)
        val _tmpError: DownloadError
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfError)
        _tmpError = __converters.toError(_tmp_3)
        val _tmpNetworkType: NetworkType
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType)
        _tmpNetworkType = __converters.toNetworkType(_tmp_4)
        val _tmpCreated: Long
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
        val _tmpTag: String?
        _tmpTag = _cursor.getString(_cursorIndexOfTag)
        val _tmpEnqueueAction: Int
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction)
        _tmpEnqueueAction = __converters.toEnqueueAction(_tmp_5)
        val _tmpIdentifier: Long
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
        val _tmpDownloadOnEnqueue: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
        _tmpDownloadOnEnqueue = (_tmp_6 != 0)
        val _tmpExtras: Extras
        val _tmp_7: String
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras)
        _tmpExtras = __converters.toExtras(_tmp_7)
        // The object is created only after every column has been read and converted.
        _result = DownloadRequest()
        _result.id = _tmpId
        _result.namespace = _tmpNamespace
        _result.url = _tmpUrl
        _result.file = _tmpFile
        _result.group = _tmpGroup
        _result.priority = _tmpPriority
        _result.headers = _tmpHeaders
        _result.writtenBytes = _tmpWrittenBytes
        _result.totalBytes = _tmpTotalBytes
        _result.status = _tmpStatus
        _result.error = _tmpError
        _result.networkType = _tmpNetworkType
        _result.created = _tmpCreated
        _result.tag = _tmpTag
        _result.enqueueAction = _tmpEnqueueAction
        _result.identifier = _tmpIdentifier
        _result.downloadOnEnqueue = _tmpDownloadOnEnqueue
        _result.extras = _tmpExtras
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up a request by its exact `_file` string. There is no ORDER BY, so if several rows share
   * a file only the first row SQLite returns is used, and no match gives null.
   */
  override fun getByFile(file: String): DownloadRequest? {
    val _statement: QueryStatement = QueryStatement.acquire("SELECT * FROM requests WHERE _file = ?", 1)
    var _argIndex: Int = 1
    // The file is bound as text and compared by SQL equality. A row whose `_file` is NULL never
    // matches `_file = ?`.
    _statement.bindString(_argIndex, file)
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
      val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
      val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
      val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
      val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
      val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
      val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
      val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
      val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
      val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
      val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
      val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
      val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
      val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
      val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
      val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
      val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
      val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
      val _result: DownloadRequest?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpNamespace: String?
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
        val _tmpUrl: String?
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        val _tmpFile: String?
        _tmpFile = _cursor.getString(_cursorIndexOfFile)
        val _tmpGroup: Int
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
        val _tmpPriority: Int
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfPriority)
        _tmpPriority = __converters.toPriority(_tmp)
        val _tmpHeaders: Headers
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders)
        _tmpHeaders = __converters.toHeaders(_tmp_1)
        val _tmpWrittenBytes: Long
        _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
        val _tmpTotalBytes: Long
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
        val _tmpStatus: Int
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus)
        _tmpStatus = __converters.toStatus(_tmp_2)
        val _tmpError: DownloadError
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfError)
        _tmpError = __converters.toError(_tmp_3)
        val _tmpNetworkType: NetworkType
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType)
        _tmpNetworkType = __converters.toNetworkType(_tmp_4)
        val _tmpCreated: Long
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
        val _tmpTag: String?
        _tmpTag = _cursor.getString(_cursorIndexOfTag)
        val _tmpEnqueueAction: Int
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction)
        _tmpEnqueueAction = __converters.toEnqueueAction(_tmp_5)
        val _tmpIdentifier: Long
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
        val _tmpDownloadOnEnqueue: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
        _tmpDownloadOnEnqueue = (_tmp_6 != 0)
        val _tmpExtras: Extras
        val _tmp_7: String
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras)
        _tmpExtras = __converters.toExtras(_tmp_7)
        _result = DownloadRequest()
        _result.id = _tmpId
        _result.namespace = _tmpNamespace
        _result.url = _tmpUrl
        _result.file = _tmpFile
        _result.group = _tmpGroup
        _result.priority = _tmpPriority
        _result.headers = _tmpHeaders
        _result.writtenBytes = _tmpWrittenBytes
        _result.totalBytes = _tmpTotalBytes
        _result.status = _tmpStatus
        _result.error = _tmpError
        _result.networkType = _tmpNetworkType
        _result.created = _tmpCreated
        _result.tag = _tmpTag
        _result.enqueueAction = _tmpEnqueueAction
        _result.identifier = _tmpIdentifier
        _result.downloadOnEnqueue = _tmpDownloadOnEnqueue
        _result.extras = _tmpExtras
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns all requests in the given group, unordered. A group with no rows gives an empty list.
   */
  override fun getByGroup(group: Int): List<DownloadRequest> {
    val _statement: QueryStatement = QueryStatement.acquire("SELECT * FROM requests WHERE _group = ?", 1)
    var _argIndex: Int = 1
    // Group is bound as a plain integer with no converter, matching how both bind routines store
    // it at position 5.
    _statement.bindLong(_argIndex, group.toLong())
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
      val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
      val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
      val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
      val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
      val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
      val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
      val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
      val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
      val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
      val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
      val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
      val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
      val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
      val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
      val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
      val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
      val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
      val _result: MutableList<DownloadRequest> = ArrayList<DownloadRequest>(_cursor.getCount())
      // Each row is mapped exactly as in getAll. Keep this copy in step when a column or
      // conversion changes.
      while (_cursor.moveToNext()) {
        val _item: DownloadRequest
        _item = DownloadRequest()
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        _item.id = _tmpId
        val _tmpNamespace: String?
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
        _item.namespace = _tmpNamespace
        val _tmpUrl: String?
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        _item.url = _tmpUrl
        val _tmpFile: String?
        _tmpFile = _cursor.getString(_cursorIndexOfFile)
        _item.file = _tmpFile
        val _tmpGroup: Int
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
        _item.group = _tmpGroup
        val _tmpPriority: Int
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfPriority)
        // As in the other queries, the stored priority Int is turned back through toPriority
        // before it reaches the item.
        _tmpPriority = __converters.toPriority(_tmp)
        _item.priority = _tmpPriority
        val _tmpHeaders: Headers
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders)
        _tmpHeaders = __converters.toHeaders(_tmp_1)
        _item.headers = _tmpHeaders
        val _tmpWrittenBytes: Long
        _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
        _item.writtenBytes = _tmpWrittenBytes
        val _tmpTotalBytes: Long
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
        _item.totalBytes = _tmpTotalBytes
        val _tmpStatus: Int
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus)
        _tmpStatus = __converters.toStatus(_tmp_2)
        _item.status = _tmpStatus
        val _tmpError: DownloadError
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfError)
        _tmpError = __converters.toError(_tmp_3)
        _item.error = _tmpError
        val _tmpNetworkType: NetworkType
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType)
        _tmpNetworkType = __converters.toNetworkType(_tmp_4)
        _item.networkType = _tmpNetworkType
        val _tmpCreated: Long
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
        _item.created = _tmpCreated
        val _tmpTag: String?
        _tmpTag = _cursor.getString(_cursorIndexOfTag)
        _item.tag = _tmpTag
        val _tmpEnqueueAction: Int
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction)
        _tmpEnqueueAction = __converters.toEnqueueAction(_tmp_5)
        _item.enqueueAction = _tmpEnqueueAction
        val _tmpIdentifier: Long
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
        _item.identifier = _tmpIdentifier
        val _tmpDownloadOnEnqueue: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
        _tmpDownloadOnEnqueue = (_tmp_6 != 0)
        _item.downloadOnEnqueue = _tmpDownloadOnEnqueue
        val _tmpExtras: Extras
        val _tmp_7: String
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras)
        _tmpExtras = __converters.toExtras(_tmp_7)
        _item.extras = _tmpExtras
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns requests in one status, ordered so the highest stored priority comes first and, within
   * equal priority, the smallest `_created` value comes first.
   */
  override fun getByStatus(status: Int): List<DownloadRequest> {
    // Example: rows with (priority 2, created 50), (2, 100) and (1, 10) come back in that order,
    // because priority is compared before created. The sort uses the stored priority Int that
    // EnumLabels.toComparisonSign produced on write.
    val _statement: QueryStatement = QueryStatement.acquire("SELECT * FROM requests WHERE _status = ? ORDER BY _priority DESC, _created ASC", 1)
    var _argIndex: Int = 1
    // The status argument goes through fromStatus exactly as the bind routines do, so the
    // comparison is made against the same stored form.
    _statement.bindLong(_argIndex, __converters.fromStatus(status).toLong())
    val _cursor: Cursor = __db.query(_statement, null)
    try {
      val _cursorIndexOfId: Int = _cursor.getColumnIndexOrThrow("_id")
      val _cursorIndexOfNamespace: Int = _cursor.getColumnIndexOrThrow("_namespace")
      val _cursorIndexOfUrl: Int = _cursor.getColumnIndexOrThrow("_url")
      val _cursorIndexOfFile: Int = _cursor.getColumnIndexOrThrow("_file")
      val _cursorIndexOfGroup: Int = _cursor.getColumnIndexOrThrow("_group")
      val _cursorIndexOfPriority: Int = _cursor.getColumnIndexOrThrow("_priority")
      val _cursorIndexOfHeaders: Int = _cursor.getColumnIndexOrThrow("_headers")
      val _cursorIndexOfWrittenBytes: Int = _cursor.getColumnIndexOrThrow("_written_bytes")
      val _cursorIndexOfTotalBytes: Int = _cursor.getColumnIndexOrThrow("_total_bytes")
      val _cursorIndexOfStatus: Int = _cursor.getColumnIndexOrThrow("_status")
      val _cursorIndexOfError: Int = _cursor.getColumnIndexOrThrow("_error")
      val _cursorIndexOfNetworkType: Int = _cursor.getColumnIndexOrThrow("_network_type")
      val _cursorIndexOfCreated: Int = _cursor.getColumnIndexOrThrow("_created")
      val _cursorIndexOfTag: Int = _cursor.getColumnIndexOrThrow("_tag")
      val _cursorIndexOfEnqueueAction: Int = _cursor.getColumnIndexOrThrow("_enqueue_action")
      val _cursorIndexOfIdentifier: Int = _cursor.getColumnIndexOrThrow("_identifier")
      val _cursorIndexOfDownloadOnEnqueue: Int = _cursor.getColumnIndexOrThrow("_download_on_enqueue")
      val _cursorIndexOfExtras: Int = _cursor.getColumnIndexOrThrow("_extras")
      // The list keeps the cursor's sorted order, because rows are appended in the order
      // moveToNext visits them.
      val _result: MutableList<DownloadRequest> = ArrayList<DownloadRequest>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: DownloadRequest
        _item = DownloadRequest()
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        _item.id = _tmpId
        val _tmpNamespace: String?
        _tmpNamespace = _cursor.getString(_cursorIndexOfNamespace)
        _item.namespace = _tmpNamespace
        val _tmpUrl: String?
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        _item.url = _tmpUrl
        val _tmpFile: String?
        _tmpFile = _cursor.getString(_cursorIndexOfFile)
        _item.file = _tmpFile
        val _tmpGroup: Int
        _tmpGroup = _cursor.getInt(_cursorIndexOfGroup)
        _item.group = _tmpGroup
        val _tmpPriority: Int
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfPriority)
        _tmpPriority = __converters.toPriority(_tmp)
        _item.priority = _tmpPriority
        val _tmpHeaders: Headers
        val _tmp_1: String
        _tmp_1 = _cursor.getString(_cursorIndexOfHeaders)
        _tmpHeaders = __converters.toHeaders(_tmp_1)
        _item.headers = _tmpHeaders
        val _tmpWrittenBytes: Long
        _tmpWrittenBytes = _cursor.getLong(_cursorIndexOfWrittenBytes)
        _item.writtenBytes = _tmpWrittenBytes
        val _tmpTotalBytes: Long
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes)
        _item.totalBytes = _tmpTotalBytes
        val _tmpStatus: Int
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus)
        // Each item's status is decoded from the stored value, so it reflects what was written
        // rather than echoing the argument.
        _tmpStatus = __converters.toStatus(_tmp_2)
        _item.status = _tmpStatus
        val _tmpError: DownloadError
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfError)
        _tmpError = __converters.toError(_tmp_3)
        _item.error = _tmpError
        val _tmpNetworkType: NetworkType
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfNetworkType)
        _tmpNetworkType = __converters.toNetworkType(_tmp_4)
        _item.networkType = _tmpNetworkType
        val _tmpCreated: Long
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated)
        _item.created = _tmpCreated
        val _tmpTag: String?
        _tmpTag = _cursor.getString(_cursorIndexOfTag)
        _item.tag = _tmpTag
        val _tmpEnqueueAction: Int
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfEnqueueAction)
        _tmpEnqueueAction = __converters.toEnqueueAction(_tmp_5)
        _item.enqueueAction = _tmpEnqueueAction
        val _tmpIdentifier: Long
        _tmpIdentifier = _cursor.getLong(_cursorIndexOfIdentifier)
        _item.identifier = _tmpIdentifier
        val _tmpDownloadOnEnqueue: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadOnEnqueue)
        _tmpDownloadOnEnqueue = (_tmp_6 != 0)
        _item.downloadOnEnqueue = _tmpDownloadOnEnqueue
        val _tmpExtras: Extras
        val _tmp_7: String
        _tmp_7 = _cursor.getString(_cursorIndexOfExtras)
        _tmpExtras = __converters.toExtras(_tmp_7)
        _item.extras = _tmpExtras
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Inserts one request inside a transaction and passes back the Long that insertAndReturnId
   * returns.
   */
  override fun insert(request: DownloadRequest): Long {
    __db.beginTransaction()
    try {
      // If the INSERT OR ABORT fails, this throws before setTransactionSuccessful. The transaction
      // is then still unmarked when endTransaction runs.
      val _result: Long = __insertAdapterOfDownloadRequest.insertAndReturnId(request)
      // Reached only when the adapter call returns normally. Marking success before returning lets
      // endTransaction in the finally block close a completed write.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      // Runs on every path, so the transaction begun above is always ended, including after a
      // throw.
      __db.endTransaction()
    }
  }

  /**
   * Deletes the row whose id matches request.id. A request with no stored row changes nothing.
   */
  override fun delete(request: DownloadRequest) {
    __db.beginTransaction()
    try {
      // Only the id is bound, so an object whose other fields differ from the stored row still
      // deletes that row.
      __deleteAdapterOfDownloadRequest.handle(request)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Rewrites the stored row for request.id with every field of the object, so fields unchanged in
   * memory are written back as they are. A request with no stored row is not inserted.
   */
  override fun update(request: DownloadRequest) {
    __db.beginTransaction()
    try {
      // The UPDATE OR REPLACE conflict rule applies here: a uniqueness conflict with another row
      // removes that row instead of failing.
      __updateAdapterOfDownloadRequest.handle(request)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes every request in the list within one begin/end pair, not one transaction per item.
   * Rows are matched by id only.
   */
  override fun deleteAll(list: List<DownloadRequest>) {
    __db.beginTransaction()
    try {
      // handleMultiple takes the whole list. A throw partway through skips
      // setTransactionSuccessful for the entire batch.
      __deleteAdapterOfDownloadRequest.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Updates each listed request within a single transaction, using the same id-keyed UPDATE OR
   * REPLACE as update.
   */
  override fun updateAll(list: List<DownloadRequest>) {
    __db.beginTransaction()
    try {
      // As in deleteAll, success is marked only after the whole list has been handled. Any request
      // whose id has no row is passed over without inserting.
      __updateAdapterOfDownloadRequest.handleMultiple(list)
      __db.setTransactionSuccessful()
    } finally {
      // Ends the batch transaction on every path, so a failed item never leaves the transaction
      // open for the next caller.
      __db.endTransaction()
    }
  }
}
