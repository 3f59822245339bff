/*
 * Makes the button package's sheet actions available under this package, with shorter Action
 * names.
 */
package com.netflix.hawkins.consumer.component.action

typealias PrimaryButtonAction = com.netflix.hawkins.consumer.component.button.PrimaryButtonAction
typealias SecondaryButtonAction = com.netflix.hawkins.consumer.component.button.SecondaryButtonAction
typealias PrimaryAction = PrimaryButtonAction
typealias SecondaryAction = SecondaryButtonAction
