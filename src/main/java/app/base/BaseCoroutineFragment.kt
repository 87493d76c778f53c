/*
 * Base fragment that is its own coroutine scope. Coroutines run on the main dispatcher under one
 * lazily created Job, and their children are cancelled at every onStop. It also caches
 * SessionManager's enabled flag. refresh compares that cached flag with the current value and
 * calls onFlagChanged or onUnchanged.
 */
package app.base

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.chat.support.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

abstract class BaseCoroutineFragment : Fragment(), CoroutineScope {

    private val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Created on first use of coroutineContext; it is never cancelled here, only its children are.
     */
    private val coroutineScope by lazy { Job() }

    private val scopes: HashMap<String, Job> = HashMap()

    override val coroutineContext: CoroutineContext
        get() = coroutineScope + Dispatchers.Main

    /**
     * Read at construction and read again in onAttach, so refresh compares against the value from
     * attach time or from the last change.
     */
    private var cachedFlag: Boolean = SessionManager.isEnabled()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as BaseActivity)
        cachedFlag = SessionManager.isEnabled()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling the children of the shared Job cancels every coroutine launched from this
        // scope; the Job itself stays active for later starts.
        coroutineScope.cancelChildren()
        // Jobs kept by name are cancelled and dropped, so the map is empty after every stop.
        scopes.forEach { it.value.cancel() }
        scopes.clear()
    }

    open fun refresh() {
        // onFlagChanged fires only on a real change and receives the new value; the cache is
        // updated first.
        if (cachedFlag != SessionManager.isEnabled()) {
            cachedFlag = SessionManager.isEnabled()
            onFlagChanged(cachedFlag)
        } else {
            onUnchanged()
        }
    }

    open fun onUnchanged() {

    }

    abstract fun onFlagChanged(flag: Boolean)

    open fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached view references when the view is destroyed, so none outlive it.
        clearViews()
    }
}
