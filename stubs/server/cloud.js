// Stands in for the app's Parse Cloud Code: the cloud functions getSubscriptionInfo and updateSubscription
// that AccountViewModel.fetchSubscriptionInfo and SubscriptionViewModel.syncPurchases call. Both answer the
// JSON string that SubscriptionInfo parses: {"success": <subscription not yet expired>, "subscriptionPlan": <Plan>}.
// Records live in class Subscription, one per UserId, with the field names ParseBackend.saveSubscription uses.
function findSubscription(userId) {
  return new Parse.Query('Subscription').equalTo('UserId', userId).first({ useMasterKey: true });
}

function subscriptionInfo(subscription) {
  if (!subscription) return JSON.stringify({ success: false });
  return JSON.stringify({
    success: Number(subscription.get('ExpiryTime')) > Date.now(),
    subscriptionPlan: subscription.get('Plan'),
  });
}

Parse.Cloud.define('getSubscriptionInfo', async (request) => {
  return subscriptionInfo(await findSubscription(request.params.UserId));
});

Parse.Cloud.define('updateSubscription', async (request) => {
  const p = request.params;
  const subscription = (await findSubscription(p.UserId)) || new Parse.Object('Subscription');
  subscription.set('UserId', p.UserId);
  subscription.set('Email', p.Email);
  subscription.set('Location', p.Location);
  subscription.set('TransactionId', p.TransactionId);
  subscription.set('ProductId', p.ProductId);
  subscription.set('PurchaseTime', Number(p.PurchaseTime));
  subscription.set('ExpiryTime', Number(p.ExpiryTime));
  subscription.set('Platform', p.Platform);
  subscription.set('Plan', p.Plan);
  await subscription.save(null, { useMasterKey: true });
  return subscriptionInfo(subscription);
});
