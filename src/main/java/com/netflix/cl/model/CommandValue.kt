package com.netflix.cl.model

/**
 * The command behind a logged selection or navigation.
 */
enum class CommandValue {
    BackCommand,
    LearnMoreCommand,
    RefreshCommand,
    SelectCommand,
    WebViewAlertCloseCommand
}
