/*
 * Declares two effect interfaces and two @HiltEffect classes, one serving both, one only
 * NavigationEffect.
 */
package example

import com.galmevex.effects.annotations.HiltEffect

interface ToastEffect

interface NavigationEffect

@HiltEffect
class ScreenEffects : ToastEffect, NavigationEffect

@HiltEffect(targets = [NavigationEffect::class])
class NavigationOnlyEffects : ToastEffect, NavigationEffect
