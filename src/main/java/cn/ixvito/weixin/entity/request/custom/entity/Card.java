package cn.ixvito.weixin.entity.request.custom.entity;

/**
 * A card id, the body of wxcard custom messages.
 */
public class Card {
	private String card_id;

	public Card(String card_id) {
		this.card_id = card_id;
	}
}
