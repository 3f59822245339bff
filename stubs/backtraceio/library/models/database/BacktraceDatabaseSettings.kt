// Stands in for the Backtrace library's database settings.
package backtraceio.library.models.database

class BacktraceDatabaseSettings(val path: String)
