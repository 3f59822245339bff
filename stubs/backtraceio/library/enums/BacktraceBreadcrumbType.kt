// Stands in for the Backtrace library's breadcrumb types.
package backtraceio.library.enums

enum class BacktraceBreadcrumbType { MANUAL }
