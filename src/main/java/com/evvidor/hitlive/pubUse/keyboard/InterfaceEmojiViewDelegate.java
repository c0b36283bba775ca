/*
 * Receives emoji picks from the panel as resource entry names.
 */
package com.evvidor.hitlive.pubUse.keyboard;

public interface InterfaceEmojiViewDelegate {

    public void inputBoxAddEmoji(String itemResName);//输入框添加普通表情


    public void sendFashionEmoji(String itemResName);//输入框添加时装表情
}
