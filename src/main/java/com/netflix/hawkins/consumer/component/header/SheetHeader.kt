package com.netflix.hawkins.consumer.component.header

/** A sheet's title and where it sits. */
data class HeaderMetric(val text: String, val textPlacement: TextPlacement = TextPlacement.Start) {
    enum class TextPlacement { Center, Start }
    typealias TitleAlignment = TextPlacement
}
typealias SheetHeaderSpec = HeaderMetric
typealias SheetHeader = HeaderMetric
