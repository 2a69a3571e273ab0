/*
 * Holds a process's id, importance, name and default-process flag as a value whose equality, hash
 * and text form are all built from those four fields.
 */
package app.process

import hashing.IntHashCombiner
import text.StringBuilderHelper

class ProcessDetails(val pid: Int, val importance: Int, val processName: String, val isDefaultProcess: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProcessDetails) {
            return false
        }
        // The name is compared first, and any field that differs makes the two objects unequal.
        if (processName != other.processName) {
            return false
        }
        if (pid != other.pid) {
            return false
        }
        if (importance != other.importance) {
            return false
        }
        return isDefaultProcess == other.isDefaultProcess
    }

    override fun hashCode(): Int {
        // Each later field is folded in through IntHashCombiner with multiplier 31, and a true
        // default flag adds 1 at the end.
        val nameHash = processName.hashCode() * 31
        val withPid = IntHashCombiner.combine(pid, nameHash, 31)
        val withImportance = IntHashCombiner.combine(importance, withPid, 31)
        return withImportance + (if (isDefaultProcess) 1 else 0)
    }

    override fun toString(): String {
        return StringBuilderHelper.appendBooleanAndChar(
                StringBuilder("ProcessDetails(processName=").append(processName).append(", pid=").append(pid)
                        .append(", importance=").append(importance).append(", isDefaultProcess="),
                isDefaultProcess,
                ')'
        )
    }
}
