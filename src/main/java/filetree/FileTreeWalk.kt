/*
 * Walks a file tree lazily as a Sequence, yielding the start file and everything under it, either
 * top-down or bottom-up. The iterator keeps a stack with one node per directory being walked. Each
 * node hands out its own directory and its children one at a time, and returns null when it is
 * finished. computeNext pushes a new node when a child is a directory below the depth limit, and
 * pops a node once it returns null. A directory is listed only when its node first needs its
 * children, and a listing failure is reported through onFail.
 */
package filetree

import java.io.File
import java.io.IOException
import java.util.ArrayDeque

internal class FileTreeWalk : Sequence<File> {
  private val root: File
  private val direction: WalkDirection
  /**
   * The stack size at which a child directory is yielded without being descended into. For
   * example, maxDepth 1 yields the root and only its direct children.
   */
  private val maxDepth: Int
  /**
   * Returning false for a directory means it is neither yielded nor descended into, in either
   * direction.
   */
  private val onEnter: ((File) -> Boolean)?
  private val onLeave: ((File) -> Unit)?
  private val onFail: ((File, IOException) -> Unit)?

  internal constructor(start: File, direction: WalkDirection) : this(start, direction, Int.MAX_VALUE, null, null, null)

  private constructor(
    start: File,
    direction: WalkDirection,
    maxDepth: Int,
    onEnter: ((File) -> Boolean)?,
    onLeave: ((File) -> Unit)?,
    onFail: ((File, IOException) -> Unit)?
  ) {
    root = start
    this.direction = direction
    this.maxDepth = maxDepth
    this.onEnter = onEnter
    this.onLeave = onLeave
    this.onFail = onFail
  }

  override fun iterator(): Iterator<File> {
    return WalkIterator()
  }

  private abstract class BaseNode(rootDir: File) {
    val root: File

    /**
     * Returns the node's next entry, or null once the node is exhausted. The node's own directory
     * is returned as root itself, which is how computeNext recognises it.
     */
    abstract fun nextFile(): File?

    init {
      root = rootDir
    }
  }

  private abstract class DirectoryNode(rootDir: File) : BaseNode(rootDir)

  /** Visits the directory itself first, then its children. */
  private inner class TopDownDirectory(rootDir: File) : DirectoryNode(rootDir) {
    private var rootVisited = false
    private var children: Array<File>? = null
    private var childIndex = 0

    /**
     * Yields the directory, then lists it on the next call and returns its first child. Later
     * calls return the remaining children by index. onLeave runs when the node ends, including
     * after a listing failure, but not when onEnter refused the directory.
     */
    override fun nextFile(): File? {
      if (!rootVisited) {
        if (onEnter != null && !onEnter.invoke(root)) return null
        rootVisited = true
        return root
      }
      if (children != null) {
        if (childIndex >= (children as Array<File>).size) {
          if (onLeave != null) onLeave.invoke(root)
          return null
        }
      } else {
        children = root.listFiles()
        if (children == null) {
          if (onFail != null) onFail.invoke(
                  root, FileSystemException(
                  root, null,
                  "Cannot list files in a directory"
          )
          )
        }
        if (children != null && (children as Array<File>).isNotEmpty()) {
          // Returns child 0 and moves childIndex to 1, so the branch at the end continues from the
          // second child.
          return children?.get(childIndex++)
        }
        if (onLeave != null) onLeave.invoke(root)
        return null
      }
      return children!![childIndex++]
    }
  }

  /** Visits the children first, then the directory itself. */
  private inner class BottomUpDirectory(rootDir: File) : DirectoryNode(rootDir) {
    private var rootVisited = false
    private var children: Array<File>? = null
    private var childIndex = 0
    private var failed = false

    override fun nextFile(): File? {
      // Lists the directory on the first call only. The failed flag stops a failed listing from
      // being retried, because children stays null. For a directory holding a and b, the calls
      // return a, b, then the directory, then null after onLeave.
      if (!failed && children == null) {
        if (onEnter != null && !onEnter.invoke(root)) return null
        children = root.listFiles()
        if (children == null) {
          if (onFail != null) onFail.invoke(
                  root,
                  FileSystemException(root, null, "Cannot list files in a directory")
          )
          failed = true
        }
      }
      if (children != null && childIndex < (children as Array<File>).size) {
        return children!![childIndex++]
      }
      if (!rootVisited) {
        rootVisited = true
        return root
      }
      if (onLeave != null) onLeave.invoke(root)
      return null
    }
  }

  /**
   * Used when the walk starts at a plain file, so the sequence yields just that file once.
   */
  private inner class SingleFileNode(rootFile: File) : BaseNode(rootFile) {
    private var visited = false
    override fun nextFile(): File? {
      if (visited) {
        return null
      }

      visited = true
      return root
    }
  }

  private inner class WalkIterator : AbstractIterator<File>() {
    private val stack = ArrayDeque<BaseNode>()
    /**
     * Loops until the top node yields something to emit, popping finished nodes and pushing nodes
     * for child directories. An empty stack ends the iteration.
     */
    override fun computeNext() {
      var fileTree: File?
      while (true) {
        val topNode = stack.peek()
        if (topNode == null) {
          fileTree = null
          break
        }
        fileTree = topNode.nextFile()
        if (fileTree == null) {
          stack.pop()
        } else if (fileTree == topNode.root || !fileTree.isDirectory || stack.size >= maxDepth) {
          break
        } else {
          stack.push(createNode(fileTree))
        }
      }
      if (fileTree != null) {
        setNext(fileTree)
      } else {
        done()
      }
    }

    private fun createNode(rootDir: File): DirectoryNode {
      return when (direction) {
        WalkDirection.TOP_DOWN -> TopDownDirectory(rootDir)
        WalkDirection.BOTTOM_UP -> BottomUpDirectory(rootDir)
      }
    }

    /**
     * A start path that is neither a directory nor a file, such as one that does not exist, gives
     * an empty sequence.
     */
    init {
      if (root.isDirectory) {
        stack.push(createNode(root))
      } else if (root.isFile) {
        stack.push(SingleFileNode(root))
      } else {
        done()
      }
    }
  }
}
